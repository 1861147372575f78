/*
 * Writes four loot table files into a temporary game folder's torsarel_plugins directory and
 * starts the game with the folder plugin system on and one list entry. The tests then check under
 * which loot_table paths each file is served. Each file's JSON carries its own relative path as
 * random_sequence, so a served table shows which file it came from.
 */
package org.torsarel.torsarel_api.resources;

import static net.minecraft.server.packs.PackType.SERVER_DATA;
import static org.junit.jupiter.api.Assertions.*;
import static org.torsarel.torsarel_api.resources.DataPackTest.list;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.TestGame;
import org.torsarel.torsarel_api.Torsarel_api;

/** Folder plugins in <game dir>/torsarel_plugins with UseFolderPluginSystem and FolderPluginSystemList. */
class FolderPluginTest {
    @BeforeAll
    static void start() throws IOException {
        Path dir = Files.createTempDirectory("torsarel-folders");
        for (String file : new String[] {"folder_mod/barn", "torsarel_api/car", "torsarel_api/lootData/old", "other_mod/gift"}) {
            Files.createDirectories(dir.resolve("torsarel_plugins/" + file).getParent());
            // Files go to torsarel_plugins/<name>.json, e.g.
            // torsarel_plugins/folder_mod/barn.json; their parent folders are created first.
            Files.writeString(dir.resolve("torsarel_plugins/" + file + ".json"), table(file));
        }
        // The list entry names folder_mod, a chests/ path and barn.json; other_mod gets no entry.
        TestGame.start(dir, "UseFolderPluginSystem = true\nFolderPluginSystemList = [\"folder_mod:chests/:barn.json\"]\n", () -> { });
    }

    static String table(String file) { return "{\"pools\": [], \"random_sequence\": \"" + file + "\"}"; }

    @Test
    void folderPluginLootIsServed() throws IOException {
        assertTrue(Torsarel_api.filesPluginsFolderExist);
        assertEquals(Map.of("loot_table/chests/barn.json", JsonParser.parseString(table("folder_mod/barn"))), list(SERVER_DATA, "folder_mod", "loot_table"));
        // car.json from the torsarel_api folder, old.json from its older lootData folder
        assertEquals(Map.of("loot_table/chests/car.json", JsonParser.parseString(table("torsarel_api/car")), "loot_table/chests/old.json", JsonParser.parseString(table("torsarel_api/lootData/old"))),
                list(SERVER_DATA, "torsarel_api", "loot_table"));
    }

    @Test
    void folderWithoutListEntryIsServedUnderEachPathForm() throws IOException {
        var gift = JsonParser.parseString(table("other_mod/gift"));
        // Without a list entry the same gift table is served three times: at the folder root,
        // under chests, and under chests/other_mod.
        assertEquals(Map.of("loot_table/gift.json", gift, "loot_table/chests/gift.json", gift, "loot_table/chests/other_mod/gift.json", gift),
                list(SERVER_DATA, "other_mod", "loot_table"));
    }
}
