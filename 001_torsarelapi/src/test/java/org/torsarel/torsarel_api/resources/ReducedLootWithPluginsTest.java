/*
 * Starts the game with SpawnLessLoot and the folder plugin system both on, beside a
 * torsarel_plugins/torsarel_api folder holding only gift.json, whose name is none of the reduced
 * tables. Every reduced table must still be served, checked by ReducedLootTest's shared
 * assertions.
 */
package org.torsarel.torsarel_api.resources;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.TestGame;
import org.torsarel.torsarel_api.Torsarel_api;

/** Reduced loot beside a torsarel_plugins/torsarel_api folder without the reduced names (a mended fault returned null). */
class ReducedLootWithPluginsTest {
    @BeforeAll
    static void start() throws IOException {
        Path dir = Files.createTempDirectory("torsarel-reduced");
        Files.createDirectories(dir.resolve("torsarel_plugins/torsarel_api"));
        Files.writeString(dir.resolve("torsarel_plugins/torsarel_api/gift.json"), "{\"pools\": []}");
        TestGame.start(dir, "SpawnLessLoot = true\nUseFolderPluginSystem = true\n", () -> { });
    }

    @Test
    void reducedTablesAreStillListedAndRead() throws IOException {
        // Confirms the plugins folder was found, so the shared check below runs with that folder
        // in use.
        assertTrue(Torsarel_api.filesPluginsFolderExist);
        ReducedLootTest.assertReducedTablesServed();
    }
}
