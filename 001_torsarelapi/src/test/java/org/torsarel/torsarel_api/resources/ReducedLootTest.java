/*
 * Starts the game with SpawnLessLoot on and checks that each of six named chest loot tables is
 * served under torsarel_api with at least one pool. The check lives in a static method so
 * ReducedLootWithPluginsTest can run the same assertions under another configuration.
 */
package org.torsarel.torsarel_api.resources;

import static net.minecraft.server.packs.PackType.SERVER_DATA;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.TestGame;

/** With SpawnLessLoot the pack serves six reduced chest loot tables under torsarel_api. */
class ReducedLootTest {
    static final List<String> NAMES = List.of("berezkahousesmall_0", "car", "farm", "store", "diningroom", "treasure");

    @BeforeAll
    static void start() throws IOException {
        TestGame.start("SpawnLessLoot = true\n");
    }

    @Test
    void reducedTablesAreListedAndRead() throws IOException {
        assertReducedTablesServed();
    }

    static void assertReducedTablesServed() throws IOException {
        Map<String, JsonObject> loot = DataPackTest.list(SERVER_DATA, "torsarel_api", "loot_table");
        for (String name : NAMES) {
            JsonObject table = loot.get("loot_table/chests/" + name + ".json");
            // The message lists the keys that were found, so a missing table shows what was served
            // instead.
            assertNotNull(table, name + " in " + loot.keySet());
            assertFalse(table.getAsJsonArray("pools").isEmpty(), name);
            // each table is the one of its name (treasure has no random_sequence)
            if (table.has("random_sequence")) assertEquals("torsarel_api:chests/" + name, table.get("random_sequence").getAsString());
        }
    }
}
