/*
 * Drives the mod's structure type end to end on a flat world after a server start. JSON from
 * API.createStructureJson (house) or a hand-written template is decoded through whichever
 * structure type its "type" field names. findGenerationPoint gives a stub, and building the stub's
 * pieces yields the list that the tests check. Chunk claims land in
 * TorsarelStructureExtra.TERRAIN_CACHE, and onStructureSpawned events are gathered into events.
 * The server, the event list and the cache are static and shared, so each test uses its own
 * structure id and its own chunks. start must run first: it registers another namespace's types,
 * the chunk check and Plugin, and then posts ServerStartedEvent so the API has a current world.
 */
package org.torsarel.torsarel_api.structures;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.BRegistries;
import org.torsarel.torsarel_api.TestGame;
import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.events.onStructureSpawned;

/** Generates structures of the mod's type on the flat world (stone below y 64) after the server started. */
public class StructureGenerationTest {
    /**
     * One seed for every generation context and placement check here, so the piece positions
     * asserted below repeat.
     */
    static final long SEED = 20241212L;
    /**
     * The only chunk that checkChunk refuses; block coordinates start at 640 in x and z.
     */
    static final ChunkPos REJECTED = new ChunkPos(40, 40);
    /**
     * Package-visible and assigned in start, so StructureCachePruningTest can put its own started
     * server here before it calls generate.
     */
    static MinecraftServer server;
    /**
     * Gets every onStructureSpawned posted in the run; it is never cleared, so tests read it
     * through eventsOf by structure id.
     */
    static final List<onStructureSpawned> events = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // The callback registers wg_type and wg_placement through the API; the tests later find
        // them as torsarel_api:wg_type and under Torsarel_api.MODID, so both land in the mod's
        // namespace.
        TestGame.start(null, null, () -> {
            // another mod's types, registered through the API
            API.registerStructure("wg_type", () -> BRegistries.explicitStructureTyping(TorsarelStructureExtra.CODEC));
            API.registerPlacementType("wg_placement", () -> BRegistries.explicitStructureTypeTyping(DistanceBasedStructurePlacement.CODEC));
        });
        // Ties namespace wgtest to the static method checkChunk of this class, found by class name
        // and method name, so its signature must stay public static boolean (ChunkPos).
        API.AddCustomChunkCheck("wgtest", StructureGenerationTest.class.getName(), "checkChunk");
        API.registerMod(Plugin.NAMESPACE, Plugin.class.getName(), 4);
        // Registered before any generation so that no spawn event is missed.
        NeoForge.EVENT_BUS.addListener(onStructureSpawned.class, events::add);
        server = new MinecraftServer(64);
        // The template pool registry is added before the start event is posted; the pruning test
        // repeats the same order.
        server.registryAccess().addRegistry(Registries.TEMPLATE_POOL);
        // Posting the start event is what gives the API a current world; NoWorldTest shows
        // generation yields nothing without it.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /**
     * True for every chunk except REJECTED, so only the test that generates there sees a refusal.
     */
    public static boolean checkChunk(ChunkPos pos) {
        return !pos.equals(REJECTED);
    }

    /**
     * Reads the "type" field first to choose the codec, so JSON from createStructureJson and from
     * handWritten decodes through the same path.
     */
    static Structure decode(String json) {
        var element = JsonParser.parseString(json);
        var id = ResourceLocation.parse(element.getAsJsonObject().get("type").getAsString());
        return BuiltInRegistries.STRUCTURE_TYPE.get(id).codec().codec().parse(JsonOps.INSTANCE, element).getOrThrow();
    }

    /**
     * Only the path and the maximum distance vary; the namespace wgtest makes the id wgtest:<path>
     * and routes the chunk check to checkChunk.
     */
    static String house(String path, int maxDistance) {
        return API.createStructureJson(path, List.of("minecraft:plains"), 2, maxDistance, "surface_structures", "beard_thin", "\"absolute\": 0", "WORLD_SURFACE_WG", "wgtest");
    }

    /**
     * extra is pasted after a comma at the end of the fixed fields, so callers always pass at
     * least one field; pool is the start pool id, which also becomes the structure id seen in
     * events and hooks.
     */
    static String handWritten(String pool, String extra) {
        return """
            {"type": "torsarel_api:wg_type", "start_pool": "%s", "size": 2, "max_distance_from_center": 60,
             "spawn_overrides": {}, "step": "surface_structures", "biomes": ["minecraft:plains"], %s}""".formatted(pool, extra);
    }

    /**
     * A new 64-high ChunkGenerator and RandomState for each call; the context carries the shared
     * server's registries and overworld.
     */
    static Optional<Structure.GenerationStub> start(Structure structure, ChunkPos chunk) {
        return structure.findGenerationPoint(new Structure.GenerationContext(server.registryAccess(), new ChunkGenerator(64), new RandomState(), SEED, chunk, server.overworld()));
    }

    /**
     * orElseThrow fails the test if no start is found; building the pieces runs the stub's piece
     * builder, where the plugin test shows the customSpawn hooks running.
     */
    static List<StructurePiece> generate(Structure structure, ChunkPos chunk) {
        return start(structure, chunk).orElseThrow().getPiecesBuilder().build().pieces();
    }

    /**
     * Events accumulate over all tests, so filtering by id keeps one test's count free of the
     * others.
     */
    static List<onStructureSpawned> eventsOf(String id) {
        return events.stream().filter(event -> event.getStructureName().equals(id)).toList();
    }

    @Test
    void structureGeneratesClaimsChunksAndPostsEvent() {
        // Chunk 2,2 starts at block 32 in x and z.
        List<StructurePiece> pieces = generate(decode(house("house", 60)), new ChunkPos(2, 2));
        assertEquals(1, pieces.size());
        // x and z span 32 to 55, which is 24 blocks, so the piece reaches chunk 3 (55 >> 4 = 3); y
        // starts at 64, on the stone surface.
        assertEquals(new BoundingBox(32, 64, 32, 55, 71, 55), pieces.get(0).getBoundingBox());
        // The four chunks the 24-block piece overlaps, listed x first, which is also the order the
        // event must report.
        List<ChunkPos> covered = List.of(new ChunkPos(2, 2), new ChunkPos(2, 3), new ChunkPos(3, 2), new ChunkPos(3, 3));
        // Each cache entry's value is the id of the structure that claimed the chunk.
        for (ChunkPos chunk : covered) assertEquals("wgtest:house", TorsarelStructureExtra.TERRAIN_CACHE.get(chunk).getValue());
        List<onStructureSpawned> spawned = eventsOf("wgtest:house");
        assertEquals(1, spawned.size());
        // The event carries the same pieces the stub built.
        assertEquals(pieces, spawned.get(0).getPieces());
        assertEquals(covered, spawned.get(0).getOccupiedChunks());
    }

    // The game decodes a set with the other mod's placement type and a structure of its structure type, and generates it where the set places it
    @Test
    void otherModsTypesPlaceAndGenerate() {
        // Decoded through the type registered in start, with spacing 4, separation 1 and salt 7.
        StructurePlacement placement = BuiltInRegistries.STRUCTURE_PLACEMENT.get(ResourceLocation.fromNamespaceAndPath(Torsarel_api.MODID, "wg_placement")).codec().codec()
                .parse(JsonOps.INSTANCE, JsonParser.parseString("{\"spacing\": 4, \"separation\": 1, \"salt\": 7}")).getOrThrow();
        ChunkPos chunk = null;
        // Chunks 48 to 51 form one 4-chunk region; the last accepted chunk is kept, and if none is
        // accepted the chunk stays null and generation below fails.
        for (int x = 48; x < 52; x++) for (int z = 48; z < 52; z++) if (placement.isStructureChunk(new ChunkGeneratorStructureState(SEED), x, z)) chunk = new ChunkPos(x, z);
        // handWritten gives type torsarel_api:wg_type; the start is projected to the
        // WORLD_SURFACE_WG heightmap.
        Structure structure = decode(handWritten("wgtest:other", "\"start_height\": {\"absolute\": 0}, \"project_start_to_heightmap\": \"WORLD_SURFACE_WG\""));
        assertEquals(1, generate(structure, chunk).size());
        // A structure of the other namespace's type still posts its spawn event.
        assertEquals(1, eventsOf("wgtest:other").size());
    }

    @Test
    void rejectingChunkCheckMovesPiecesAway() {
        // Generated at REJECTED (block 640,640), which checkChunk refuses.
        List<StructurePiece> pieces = generate(decode(house("rejected", 60)), REJECTED);
        // lifted in place, its chunks released and no spawn reported
        assertEquals(new BoundingBox(640, 564, 640, 663, 571, 663), pieces.get(0).getBoundingBox());
        // The refused structure holds no claim on its start chunk.
        assertNull(TorsarelStructureExtra.TERRAIN_CACHE.get(REJECTED));
        assertTrue(eventsOf("wgtest:rejected").isEmpty());
    }

    @Test
    void customSpawnFalseTakesTheCheckedPath() {
        // With custom_spawn false and no heightmap projection, the start stays at absolute height
        // 0.
        Structure structure = decode(handWritten("wgtest:plain", "\"start_height\": {\"absolute\": 0}, \"custom_spawn\": false"));
        // Chunk 36,36 is used by no other test.
        assertEquals(1, generate(structure, new ChunkPos(36, 36)).size());
        assertEquals(1, eventsOf("wgtest:plain").size());
    }

    @Test
    void pieceBeyondMaxDistanceIsMovedUp() {
        // the piece centre is about 16 blocks from the start
        List<StructurePiece> pieces = generate(decode(house("far", 10)), new ChunkPos(6, 6));
        // With a maximum distance of 10, the piece centre about 16 blocks away is over the limit,
        // so the piece is raised 500 blocks from the surface at 64.
        assertEquals(64 + 500, pieces.get(0).getBoundingBox().minY());
    }

    @Test
    void onlyFlatTerrainIsReadAsWritten() {
        // started at y 200, so 30 below the piece centre is air
        String high = "\"start_height\": {\"absolute\": 200}, ";
        // Flat-terrain check on, structure check off; started at y 200 over air, so the check
        // fails.
        Structure flat = decode(handWritten("wgtest:flat_on", high + "\"only_flat_terrain\": true, \"check_for_structures\": false"));
        // Flat-terrain check off, structure check on; the piece stays where it was started.
        Structure any = decode(handWritten("wgtest:flat_off", high + "\"only_flat_terrain\": false, \"check_for_structures\": true"));
        // 200 + 500 = 700: the failed flat check raises the piece by 500.
        assertEquals(700, generate(flat, new ChunkPos(12, 12)).get(0).getBoundingBox().minY());
        // A different chunk from the flat case, so the two structures' claims do not meet.
        assertEquals(200, generate(any, new ChunkPos(16, 16)).get(0).getBoundingBox().minY());
    }

    @Test
    void chunkClaimedByAnotherIdGivesNoStructure() {
        Structure structure = decode(house("claimed", 60));
        // Chunk 20,20 is claimed by another id before generation.
        TorsarelStructureExtra.saveChunkInCache(new ChunkPos(20, 20), "other:claim");
        // A start chunk held by another id gives no stub at all.
        assertTrue(start(structure, new ChunkPos(20, 20)).isEmpty());
        // a covered chunk claimed by another id drops the pieces
        TorsarelStructureExtra.saveChunkInCache(new ChunkPos(25, 24), "other:claim");
        // The structure still starts, but its piece is raised by 500.
        assertEquals(64 + 500, generate(structure, new ChunkPos(24, 24)).get(0).getBoundingBox().minY());
        // The other id keeps its claim; it is not overwritten.
        assertEquals("other:claim", TorsarelStructureExtra.TERRAIN_CACHE.get(new ChunkPos(25, 24)).getValue());
        // the chunks it claimed before meeting the other are released
        assertNull(TorsarelStructureExtra.TERRAIN_CACHE.get(new ChunkPos(24, 24)));
        // A dropped structure posts no spawn event.
        assertTrue(eventsOf("wgtest:claimed").isEmpty());
    }

    @Test
    void pluginHooksRunForCustomSpawn() {
        // calls is static and shared, so it is cleared to compare the exact sequence of this test.
        Plugin.calls.clear();
        // The wgplugin namespace routes the hooks to Plugin; spawn_event names the event passed to
        // onStructureSpawn.
        Structure tower = decode(handWritten("wgplugin:tower", "\"start_height\": {\"absolute\": 0}, "
                + "\"project_start_to_heightmap\": \"WORLD_SURFACE_WG\", \"custom_spawn\": true, \"spawn_event\": \"tower_spawned\""));
        // Finding the start alone runs only onStructureSpawn.
        Structure.GenerationStub stub = start(tower, new ChunkPos(30, 30)).orElseThrow();
        assertEquals(List.of("onStructureSpawn tower_spawned"), Plugin.calls);
        // Building the pieces runs customSpawn and then getJigsawBlocksForTemplate.
        List<StructurePiece> pieces = stub.getPiecesBuilder().build().pieces();
        assertEquals(List.of("onStructureSpawn tower_spawned", "customSpawn wgplugin:tower", "getJigsaw wgplugin:tower"), Plugin.calls);
        // One piece from the pool and one flag piece from customSpawn.
        assertEquals(2, pieces.size());
        // The custom piece comes after the generated one and holds the element id wgplugin:flag.
        assertEquals(ResourceLocation.fromNamespaceAndPath(Plugin.NAMESPACE, "flag"), ((PoolElementStructurePiece) pieces.get(1)).getElement());
        // a generator of two pieces gets the custom piece once
        BlockPos pos = new BlockPos(0, 64, 0);
        // A standalone holder for the key wgplugin:tower, created without a registry lookup.
        var pool = Holder.Reference.<StructureTemplatePool>createStandAlone(ResourceKey.create(Registries.TEMPLATE_POOL, ResourceLocation.fromNamespaceAndPath(Plugin.NAMESPACE, "tower")));
        var context = new Structure.GenerationContext(server.registryAccess(), new ChunkGenerator(64), new RandomState(), SEED, new ChunkPos(0, 0), server.overworld());
        StructurePiece piece = pieces.get(0);
        // The generator adds the same piece twice, and the result has three pieces: the custom
        // flag piece is added once, not once per generated piece.
        assertEquals(3, TorsarelStructureExtra.getBigGenerationStub(context, pos, builder -> { builder.addPiece(piece); builder.addPiece(piece); }, "wgplugin:tower", pool, Optional.empty())
                .orElseThrow().getPiecesBuilder().build().pieces().size());
    }

    /** A code plugin of the namespace wgplugin; the API calls its hooks by reflection. */
    public static class Plugin {
        /**
         * The namespace that registerMod binds to this class in start.
         */
        public static final String NAMESPACE = "wgplugin";
        /**
         * Each hook appends one line, so the list records the order of the calls.
         */
        static final List<String> calls = new ArrayList<>();

        /**
         * The resource hooks offer nothing: no resources, none listened to, and null JSON.
         */
        public static List<String> getResources() { return List.of(); }
        public static boolean isResourceListened(String path) { return false; }
        public static List<String> handleResource(String path) { return List.of(); }
        public static String getJson(String path) { return null; }

        /**
         * Records the spawn_event value given in the structure JSON.
         */
        public static void onStructureSpawn(String event, Structure.GenerationContext context) {
            calls.add("onStructureSpawn " + event);
        }

        /**
         * Returns one flag piece whose box is 3 blocks wide in x and z, from 8 to 12 blocks above
         * pos, and records the structure id.
         */
        public static List<PoolElementStructurePiece> customSpawn(Structure.GenerationContext context, BlockPos pos, String structureId) {
            calls.add("customSpawn " + structureId);
            return List.of(new PoolElementStructurePiece(ResourceLocation.fromNamespaceAndPath(NAMESPACE, "flag"), pos.above(), Rotation.NONE,
                    new BoundingBox(pos.getX(), pos.getY() + 8, pos.getZ(), pos.getX() + 2, pos.getY() + 12, pos.getZ() + 2)));
        }

        /**
         * One jigsaw position, 4 blocks off pos in x and z.
         */
        public static List<BlockPos> getJigsawBlocksForTemplate(String structureId, BlockPos pos) {
            calls.add("getJigsaw " + structureId);
            return List.of(pos.offset(4, 0, 4));
        }
    }
}
