/*
 * Checks that Config.onConfigLoad copies config/TorsarelAPI.toml into static fields of
 * Torsarel_api and API. EDITED is written before the game starts, so the first load already reads
 * it. reload rewrites the file and repeats what NeoForge does on a file change: load, then post
 * Reloading. Because the fields are static and shared by all tests, each test is followed by a
 * reload of EDITED. That keeps tests independent of their order.
 */
package org.torsarel.torsarel_api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.level.block.Rotation;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's own config/TorsarelAPI.toml and what Config.onConfigLoad makes of it. */
class ConfigFileTest {
    /**
     * Every value differs from the mod's default, so each assertion shows the file was read. Keys
     * are matched exactly as written here.
     */
    static final String EDITED = """
            DebugMode = false
            DevMode = true
            DefaultDoExtraChecksValue = false
            UseFolderPluginSystem = false
            FolderPluginSystemList = []
            SpawnLessLoot = true
            MaxSizeOfStructuresCache = 77
            LifeTimeOfStricturesCacheEntry = 12345
            StructuresRarityMultiplier = 2.0
            GlobalStructuresRotation = 200
            UseGlobalStructuresRotation = true
            """;
    static Path file;

    @BeforeAll
    static void start() throws IOException {
        file = TestGame.start(EDITED).resolve("config/TorsarelAPI.toml");
    }

    // a file change as NeoForge handles it: the config is loaded again and Reloading posted on the mod bus
    static void reload(String toml) throws IOException {
        Files.writeString(file, toml);
        // orElseThrow fails the test outright if the mod did not load.
        ModContainer container = ModList.get().getModContainerById(Torsarel_api.MODID).orElseThrow();
        for (ModConfig config : container.getConfigs()) {
            // The config must be loaded before Reloading is posted, because the listener reads the
            // freshly loaded values.
            config.load(FMLPaths.CONFIGDIR.get());
            container.getEventBus().post(new ModConfigEvent.Reloading(config));
        }
    }

    @AfterEach
    void restore() throws IOException {
        // A test that changes the rotation or the flags would otherwise leave them changed for the
        // next test.
        reload(EDITED);
    }

    @Test
    void editedFileSetsTheFlags() {
        assertFalse(Torsarel_api.debug_mode);
        assertTrue(Torsarel_api.dev_mode);
        assertTrue(Torsarel_api.reducedLoot);
        assertEquals(77L, Torsarel_api.MAX_CACHE);
        assertEquals(12345L, Torsarel_api.MAX_AGE);
        assertEquals(2.0, API.structuresDistanceMultiplier);
        assertFalse(API.defaultDoExtraChecksValue);
        assertTrue(Torsarel_api.useGlobalStructuresRotation);
        // 200 degrees falls in the 180..269 bucket.
        assertEquals(Rotation.CLOCKWISE_180, Torsarel_api.GlobalStructuresRotation);
    }

    @Test
    void missingAndInvalidEntriesFallBackToTheModsDefaults() throws IOException {
        // SpawnLessLoot missing; DevMode, cache size and multiplier of the wrong type
        reload(EDITED.replace("SpawnLessLoot = true\n", "").replace("DevMode = true", "DevMode = \"yes\"")
                .replace("= 77", "= \"many\"").replace("= 2.0", "= 3"));
        assertFalse(Torsarel_api.reducedLoot);
        assertFalse(Torsarel_api.dev_mode);
        assertEquals(500L, Torsarel_api.MAX_CACHE);
        assertEquals(1.0, API.structuresDistanceMultiplier);
        // Entries left valid are still read, so a fallback touches only its own entry.
        assertEquals(12345L, Torsarel_api.MAX_AGE);
    }

    @Test
    void rotationDegreesAreBucketedToQuarterTurns() throws IOException {
        // Buckets as traced: below 90, including -30, gives NONE; 90..179 gives CLOCKWISE_90;
        // 180..269 gives CLOCKWISE_180; 270 and above, even 1000, gives COUNTERCLOCKWISE_90.
        int[] degrees = {-30, 89, 90, 179, 180, 269, 270, 1000};
        Rotation[] expected = {Rotation.NONE, Rotation.NONE, Rotation.CLOCKWISE_90, Rotation.CLOCKWISE_90,
                Rotation.CLOCKWISE_180, Rotation.CLOCKWISE_180, Rotation.COUNTERCLOCKWISE_90, Rotation.COUNTERCLOCKWISE_90};
        for (int i = 0; i < degrees.length; i++) {
            reload(EDITED.replace("GlobalStructuresRotation = 200", "GlobalStructuresRotation = " + degrees[i]));
            assertEquals(expected[i], Torsarel_api.GlobalStructuresRotation, degrees[i] + " degrees");
        }
        // without UseGlobalStructuresRotation the value is not read and the previous rotation stays
        reload(EDITED.replace("GlobalStructuresRotation = 200", "GlobalStructuresRotation = 90")
                .replace("UseGlobalStructuresRotation = true", "UseGlobalStructuresRotation = false"));
        assertFalse(Torsarel_api.useGlobalStructuresRotation);
        // The loop ended on 1000, so COUNTERCLOCKWISE_90 remains although the file now says 90.
        assertEquals(Rotation.COUNTERCLOCKWISE_90, Torsarel_api.GlobalStructuresRotation);
    }
}
