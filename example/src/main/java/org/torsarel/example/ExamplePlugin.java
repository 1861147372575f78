/*
 * Answers the API's resource hooks for the example_plugin namespace. getResources names three
 * worldgen folders, handleResource turns each folder into file paths, isResourceListened refuses
 * some of those paths, and getJson gives the JSON text for a path, or null. The tower structure
 * and its structure set are served as text blocks, while the template pool JSON is built once by
 * the API when the class loads. The structure hooks print what they receive and return fixed
 * pieces or positions, and checkChunk compares each chunk with the shared static rejectedChunk.
 * Shared repeats the resource hooks, with a namespace argument, for a plugin serving several
 * namespaces.
 */
package org.torsarel.example;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * A code plugin (API.registerMod) of the namespace example_plugin: it serves a structure that spawns
 * through its hooks, and a chunk check (API.AddCustomChunkCheck). The API calls these methods by reflection.
 */
public class ExamplePlugin {
    public static final String NAMESPACE = "example_plugin";
    /** The chunk that checkChunk rejects; set by the example. */
    public static ChunkPos rejectedChunk = new ChunkPos(Integer.MAX_VALUE, Integer.MAX_VALUE);

    public static List<String> getResources() {
        return List.of("worldgen/structure", "worldgen/structure_set", "worldgen/template_pool");
    }

    /**
     * A substring test, so worldgen/structure/unlistened.json from handleResource gives false, as
     * would any path or folder containing that word.
     */
    public static boolean isResourceListened(String path) {
        return !path.contains("unlistened");
    }

    /**
     * The cases match the folder names from getResources; any other string, worldgen/template_pool
     * included, falls to default and gets the tower pool path.
     */
    public static List<String> handleResource(String path) {
        return switch (path) {
            case "worldgen/structure" -> List.of("worldgen/structure/tower.json", "worldgen/structure/unlistened.json");
            case "worldgen/structure_set" -> List.of("worldgen/structure_set/tower.json");
            default -> List.of("worldgen/template_pool/tower.json");
        };
    }

    /**
     * Keys are the exact file paths from handleResource; unlistened.json has no case and gives
     * null, like any unknown path.
     */
    public static String getJson(String path) {
        return switch (path) {
            // The start_pool id example_plugin:tower is also the id passed to
            // createTemplatePoolJson for API_POOL.
            case "worldgen/structure/tower.json" -> """
                    {"type": "torsarel_api:torsarel_structures_extra", "start_pool": "example_plugin:tower", "size": 2,
                     "max_distance_from_center": 60, "spawn_overrides": {}, "step": "surface_structures",
                     "start_height": {"absolute": 0}, "project_start_to_heightmap": "WORLD_SURFACE_WG",
                     "biomes": ["minecraft:plains"], "custom_spawn": true, "spawn_event": "tower_spawned"}""";
            // Places only example_plugin:tower, with weight 1, spacing 8, separation 3 and salt
            // 777 under the API's placement type.
            case "worldgen/structure_set/tower.json" -> """
                    {"structures": [{"structure": "example_plugin:tower", "weight": 1}],
                     "placement": {"type": "torsarel_api:berezkas_structure_placement", "spacing": 8, "separation": 3, "salt": 777}}""";
            case "worldgen/template_pool/tower.json" -> API_POOL;
            default -> null;
        };
    }

    /**
     * A static field, so createTemplatePoolJson runs once during class initialisation, before any
     * outside call to getJson; declaring it after getJson makes no difference.
     */
    private static final String API_POOL = org.torsarel.torsarel_api.API.createTemplatePoolJson("tower", "example_plugin:tower", NAMESPACE);

    /**
     * Only prints the event name and the chunk from the generation context.
     */
    public static void onStructureSpawn(String event, Structure.GenerationContext context) {
        System.out.println("[plugin] onStructureSpawn(" + event + ") in chunk " + context.chunkPos());
    }

    /**
     * Returns one piece named example_plugin:flag, one block above pos; for example, pos (10, 64,
     * -5) gives the piece at (10, 65, -5) with a box from (10, 72, -5) to (12, 76, -3).
     */
    public static List<PoolElementStructurePiece> customSpawn(Structure.GenerationContext context, BlockPos pos, String structureId) {
        System.out.println("[plugin] customSpawn for " + structureId + " at " + pos);
        return List.of(new PoolElementStructurePiece(ResourceLocation.fromNamespaceAndPath(NAMESPACE, "flag"), pos.above(), Rotation.NONE,
                new BoundingBox(pos.getX(), pos.getY() + 8, pos.getZ(), pos.getX() + 2, pos.getY() + 12, pos.getZ() + 2)));
    }

    /**
     * structureId is only printed; the single position is pos shifted by 4 on x and z, so (10, 64,
     * -5) becomes (14, 64, -1).
     */
    public static List<BlockPos> getJigsawBlocksForTemplate(String structureId, BlockPos pos) {
        System.out.println("[plugin] getJigsawBlocksForTemplate for " + structureId);
        return List.of(pos.offset(4, 0, 4));
    }

    /**
     * Accepts every chunk except one equal to rejectedChunk; its starting value lies at
     * Integer.MAX_VALUE on both axes, so ordinary chunks pass until the field is reassigned.
     */
    public static boolean checkChunk(ChunkPos pos) {
        return !pos.equals(rejectedChunk);
    }

    /** A plugin shared by several namespaces (API.registerMods): its methods take the namespace too. */
    public static class Shared {
        public static List<String> getResources() {
            return List.of("loot_table");
        }

        /**
         * Listens to every path in every namespace.
         */
        public static boolean isResourceListened(String namespace, String path) {
            return true;
        }

        /**
         * The same single file is returned for any namespace and folder.
         */
        public static List<String> handleResource(String namespace, String path) {
            return List.of("loot_table/chests/crate.json");
        }

        /**
         * The item id is built from the namespace, so the namespace foo yields a loot table whose
         * only entry is foo:crate_key.
         */
        public static String getJson(String namespace, String path) {
            return "{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"" + namespace + ":crate_key\"}]}]}";
        }
    }
}
