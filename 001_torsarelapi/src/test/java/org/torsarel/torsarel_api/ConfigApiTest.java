/*
 * Checks that API.createConfig turns a map of ConfigParam entries into a toml file under the
 * game's config folder. Values are read back through API.getValue and API.getConfigValue as
 * "torsarel_api:" plus the entry name. One config is created fresh with one entry of each type.
 * The other is pre-written by hand with valid, out-of-range and wrongly typed values. Both configs
 * are registered after TestGame.start has already loaded configs. The extra ModLoader.loadConfigs
 * at the end of setup therefore has to run before any test reads a value.
 */
package org.torsarel.torsarel_api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.events.Comment;

import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.data.ConfigParam;

/** API.createConfig, getValue and getConfigValue for a calling mod's config. */
class ConfigApiTest {
    static Path config;

    @BeforeAll
    static void start() throws IOException {
        config = TestGame.start(null).resolve("config");
        Map<String, ConfigParam> params = new LinkedHashMap<>();
        // A Comment-typed entry carries only its text and has no value; rules() shows that one
        // without text is refused.
        params.put("About", new ConfigParam(Comment.class, "Settings of the caller", null));
        params.put("Enabled", new ConfigParam(Boolean.class, "Turns it on", true));
        // The last two numbers bound the value to 1..10, which is what sends Walls = 50 back to
        // its default.
        params.put("Towers", new ConfigParam(Integer.class, "How many towers", 4, 1, 10));
        params.put("Seed", new ConfigParam(Long.class, "A long", 42L));
        params.put("Scale", new ConfigParam(Double.class, "A double", 1.5d));
        params.put("Greeting", new ConfigParam(String.class, "A string", "hello"));
        params.put("Biomes", new ConfigParam(List.class, "A list", List.of("minecraft:plains", "minecraft:desert")));
        API.createConfig(Torsarel_api.MODID, "CallerConfig", params);

        // a file edited by the player before the game loads it
        Files.writeString(config.resolve("CallerEdited.toml"), "Level = 7\nWalls = 50\nNames = [1, 2]\n");
        Map<String, ConfigParam> edited = new LinkedHashMap<>();
        edited.put("Level", new ConfigParam(Integer.class, 3, 1, 10));
        edited.put("Walls", new ConfigParam(Integer.class, 5, 1, 10));
        edited.put("Names", new ConfigParam(List.class, List.of("a")));
        API.createConfig(Torsarel_api.MODID, "CallerEdited", edited);
        // Loads both configs registered above: it writes CallerConfig.toml and reads the
        // hand-edited CallerEdited.toml.
        ModLoader.loadConfigs();
    }

    @Test
    void createdConfigIsWrittenAndReadBackTyped() throws IOException {
        String text = Files.readString(config.resolve("CallerConfig.toml"));
        // Each entry's description is written as a # line above it.
        assertTrue(text.contains("#How many towers") && text.contains("Towers = 4"), text);
        assertEquals(Boolean.TRUE, API.getValue("torsarel_api:Enabled"));
        assertEquals(Integer.valueOf(4), API.getValue("torsarel_api:Towers"));
        assertEquals(Long.valueOf(42L), API.getValue("torsarel_api:Seed"));
        assertEquals(Double.valueOf(1.5), API.getValue("torsarel_api:Scale"));
        assertEquals("hello", API.getValue("torsarel_api:Greeting"));
        assertEquals(List.of("minecraft:plains", "minecraft:desert"), API.getValue("torsarel_api:Biomes"));
        // The NeoForge holder gives the same value as getValue, here 4.
        ModConfigSpec.ConfigValue<?> holder = API.getConfigValue("torsarel_api:Towers");
        assertEquals(4, holder.get());
    }

    @Test
    void rules() throws IOException {
        // values from the file are read; an out-of-range int and a list of non-strings fall back to the default
        assertEquals(Integer.valueOf(7), API.getValue("torsarel_api:Level"));
        assertEquals(Integer.valueOf(5), API.getValue("torsarel_api:Walls"));
        assertEquals(List.of("a"), API.getValue("torsarel_api:Names"));
        // The corrected default is written back into the file, not only used in memory.
        assertTrue(Files.readString(config.resolve("CallerEdited.toml")).contains("Walls = 5"));
        // an unknown key and an unsupported type are refused
        assertThrows(IllegalArgumentException.class, () -> API.getValue("torsarel_api:NoSuchKey"));
        assertThrows(IllegalArgumentException.class, () -> API.getConfigValue("torsarel_api:NoSuchKey"));
        // A Character entry is rejected when the config is created, not later when it is read.
        assertThrows(IllegalArgumentException.class, () -> API.createConfig(Torsarel_api.MODID, "Bad",
                Map.of("Letter", new ConfigParam(Character.class, "a char", 'x'))));
        assertThrows(IllegalArgumentException.class, () -> API.createConfig(Torsarel_api.MODID, "Bad",
                Map.of("Note", new ConfigParam(Comment.class, null, null, null, null))));
    }
}
