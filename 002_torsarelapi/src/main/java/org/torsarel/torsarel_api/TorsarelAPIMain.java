/*
 * Keeps shared static registries of mod names and loot data, and reads and writes entries in the
 * runtime resource pack owned by Torsarel_api. registerResourcePackData turns a mod id and path
 * into an identifier and stores the JSON text as UTF-8 bytes in that pack.
 * findDataFromResourcePack lists the identifiers the pack reports under a namespace and path
 * prefix. All fields are static, so every caller sees the same collections.
 */
package org.torsarel.torsarel_api;

import static org.torsarel.torsarel_api.Torsarel_api.LOGGER;
import static org.torsarel.torsarel_api.Torsarel_api.MODID;
import static org.torsarel.torsarel_api.Torsarel_api.RESOURCE_PACK;
import static org.torsarel.torsarel_api.Torsarel_api.debugMode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_3264;

public class TorsarelAPIMain {
    public static final int APIVersion = 2;

    public static ConcurrentHashMap<String, List<String>> FolderRegisteredMods = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, List<Object>>  FolderPlugins = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, List<Object>>  CodeRegisteredMods = new ConcurrentHashMap<>();

    /**
     * Each name list starts out holding this mod's own id.
     */
    public static List<String> CodePluginRegisteredModsNames = new ArrayList<>(List.of(MODID));
    public static List<String> FolderRegisteredModsNames = new ArrayList<>(List.of(MODID));
    public static List<String> allRegisteredModsNames = new ArrayList<>(List.of(MODID));
    public static List<String> customLootData = new ArrayList<>();
    public static Map<String, String> customLootDataDic = new HashMap<>();

    public static int getVersion() {
        return APIVersion;
    }

    public static void registerResourcePackData(String modId, String path, String json) {
        class_2960 id = new class_2960(modId, path);
        // The returned bytes are used only in the debug log line below.
        byte[] result = RESOURCE_PACK.addData(id, json.getBytes(StandardCharsets.UTF_8));
        if (debugMode) {
            LOGGER.info("[Torsarel API] registering data to resource Pack. data:{modid:%s, path:%s, Json:%s, id:%s, result:%s}".formatted(modId, path, json, id, result));
            // In debug mode, each registration also lists a fixed namespace and path; the returned
            // list is discarded, so the call only produces log lines.
            findDataFromResourcePack("the_lost_city", "worldgen/");
        }
    }


    public static List<class_2960> findDataFromResourcePack(String namespace, String path) {
        if (debugMode) {
            LOGGER.info("[Torsarel API] findDataFromResourcePack()");
        }
        List<class_2960> resources = new ArrayList<>();
        // Every identifier handed to the callback is appended in the order the pack reports it;
        // the resource supplier is ignored.
        RESOURCE_PACK.method_14408(class_3264.field_14190, namespace, path, (identifier, resourceSupplier) -> {
            if (debugMode){
                LOGGER.info("[Torsarel API] findDataFromResourcePack adding:%s".formatted(identifier));
            }
            resources.add(identifier);
        });

        return resources;
    }
}
