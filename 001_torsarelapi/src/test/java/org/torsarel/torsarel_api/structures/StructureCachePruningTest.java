package org.torsarel.torsarel_api.structures;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.TestGame;

/** Structure generation with a cache of 4 entries whose entries are all old (lifetime -1), set in the config file. */
class StructureCachePruningTest {
    @BeforeAll
    static void start() throws Exception {
        // With a lifetime of -1, every entry is already old once stored, so any prune removes all
        // earlier claims.
        TestGame.start("MaxSizeOfStructuresCache = 4\nLifeTimeOfStricturesCacheEntry = -1\n");
        MinecraftServer server = new MinecraftServer(64);
        server.registryAccess().addRegistry(Registries.TEMPLATE_POOL);
        // Posting ServerStartedEvent sets the current world. Without it, generation finds no
        // start, as NoWorldTest shows.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        // The StructureGenerationTest helpers read this static server.
        StructureGenerationTest.server = server;
    }

    @Test
    void generationPastTheCacheSizePrunesOldClaims() {
        StructureGenerationTest.generate(StructureGenerationTest.decode(StructureGenerationTest.house("first", 60)), new ChunkPos(2, 2));
        // A size 2 house at chunk 2,2 claims chunks 2..3 on each axis: four claims, exactly the
        // maximum, so nothing is pruned yet.
        assertEquals(4, TorsarelStructureExtra.TERRAIN_CACHE.size());
        // the second house's first claim fills the cache past 4, its second claim prunes every old entry first
        StructureGenerationTest.generate(StructureGenerationTest.decode(StructureGenerationTest.house("second", 60)), new ChunkPos(10, 10));
        assertFalse(TorsarelStructureExtra.TERRAIN_CACHE.containsKey(new ChunkPos(2, 2)));
        // Three of the second house's four claims remain: the first was pruned together with the
        // first house's claims.
        assertEquals(3, TorsarelStructureExtra.TERRAIN_CACHE.size());
    }
}
