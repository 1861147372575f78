/*
 * Defines a jigsaw structure type that generates only in chunks listed for it in a shared
 * deferred-structures map, or when the call stack shows a place command. The codec reads the data
 * fields into the constructor in declaration order. On each attempt, the overridden generation
 * method looks up the chunk's spawn info, gives the start pool a numeric ID, stores its rotation
 * and runs jigsaw placement at the stored spawn position. The resulting piece generator is then
 * wrapped, either by the big-structure helper or by getGenerationStub, which appends four fixed
 * pool pieces and may fire a mod's spawn callback by reflection. Static concurrent maps hold the
 * IDs, rotations and per-chunk cache shared across calls and threads.
 */
package org.torsarel.torsarel_api.structures;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.torsarel_api.torsarel_api_main;
import org.torsarel.torsarel_api.data.DeferredStructureSpawnInfo;
import org.slf4j.Logger;

public class TorsarelDeferredStructure extends Structure {
    /**
     * Maps each start-pool value string to an integer ID, assigned on first generation as size
     * plus one; for example, the first pool seen gets 1 and the second gets 2.
     */
    public static ConcurrentHashMap StructuresIDList = new ConcurrentHashMap<>();
    /**
     * Maps a start-pool ID string to the rotation of the first spawn info stored for it; later
     * spawns never overwrite it, and getRotationOfStructure reads it back.
     */
    public static ConcurrentHashMap<String, Rotation> StructuresRotations = new ConcurrentHashMap<String, Rotation>();
    /**
     * Maps a chunk to a structure ID string; boxContainsStructures reads it, and clearCache drops
     * entries whose chunks are no longer loaded.
     */
    public static ConcurrentHashMap<ChunkPos, String> TERRAIN_CACHE = new ConcurrentHashMap<>();

    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The group order must match the constructor's parameter order, because apply passes the
     * decoded values positionally. The size must be 0 to 30, max_distance_from_center must be 1 to
     * 1000 and structure_rotation must be 0 to 180; values outside these ranges fail decoding.
     */
    public static final Codec<TorsarelDeferredStructure> CODEC = RecordCodecBuilder.<TorsarelDeferredStructure>create((instance) -> {
        return instance.group(m_226567_(instance), StructureTemplatePool.f_210555_.fieldOf("start_pool").forGetter((structure) -> {
            return structure.startPool;
        }), ResourceLocation.f_135803_.optionalFieldOf("start_jigsaw_name").forGetter((structure) -> {
            return structure.startJigsawName;
        }), Codec.intRange(0, 30).fieldOf("size").forGetter((structure) -> {
            return structure.size;
        }), HeightProvider.f_161970_.fieldOf("start_height").forGetter((structure) -> {
            return structure.startHeight;
        }), Heightmap.Types.f_64274_.optionalFieldOf("project_start_to_heightmap").forGetter((structure) -> {
            return structure.projectStartToHeightmap;
        }), Codec.STRING.fieldOf("name").forGetter((structure) -> {
            return structure.structureName;
        }), Codec.STRING.optionalFieldOf("spawn_event").forGetter((structure) -> {
            return structure.spawnEvent;
        }), Codec.intRange(1, 1000).fieldOf("max_distance_from_center").forGetter((structure) -> {
            return structure.maxDistanceFromCenter;
        }), Codec.intRange(0,180).optionalFieldOf("structure_rotation").forGetter((structure) -> {
            return structure.structureRotation;
        }), Codec.BOOL.optionalFieldOf("do_extra_checks").forGetter((structure) -> {
            return structure.doExtraChecks;
        }), Codec.BOOL.optionalFieldOf("check_for_structures").forGetter((structure) -> {
            return structure.checkForStructures;
        }), Codec.BOOL.optionalFieldOf("only_flat_terrain").forGetter((structure) -> {
            return structure.onlyFlatTerrain;
        }), Codec.BOOL.optionalFieldOf("allow_custom_checks").forGetter((structure) -> {
            return structure.allowCustomChecks;
        }), Codec.BOOL.optionalFieldOf("big_structure").forGetter((structure) -> {
            return structure.bigStructure;
        })).apply(instance, TorsarelDeferredStructure::new);
    });
    private final Holder<StructureTemplatePool> startPool;
    private final Optional<ResourceLocation> startJigsawName;
    private final int size;
    private final HeightProvider startHeight;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    private final int maxDistanceFromCenter;
    private final Optional<Integer> structureRotation;
    private final Optional<Boolean> doExtraChecks;
    private final Optional<Boolean> allowCustomChecks;
    private final Optional<Boolean> checkForStructures;
    private final Optional<Boolean> onlyFlatTerrain;
    private final String structureName;
    private final Optional<String> spawnEvent;
    private final Optional<Boolean> bigStructure;

    /**
     * Stores the decoded values unchanged; optional fields stay Optional, so readers must check
     * isPresent before get.
     */
    public TorsarelDeferredStructure(Structure.StructureSettings structureSettings, Holder<StructureTemplatePool> startPool, Optional<ResourceLocation> startJigsawName, int size, HeightProvider startHeight, Optional<Heightmap.Types> projectStartToHeightmap, String name, Optional<String> spawnEvent, int maxDistanceFromCenter, Optional<Integer> structureRotation, Optional<Boolean> doExtraChecks, Optional<Boolean> checkForStructures, Optional<Boolean> onlyFlatTerrain, Optional<Boolean> allowCustomChecks, Optional<Boolean> bigStructure) {
        super(structureSettings);
        this.startPool = startPool;
        this.startJigsawName = startJigsawName;
        this.size = size;
        this.startHeight = startHeight;
        this.projectStartToHeightmap = projectStartToHeightmap;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
        this.structureRotation = structureRotation;
        this.doExtraChecks = doExtraChecks;
        this.allowCustomChecks = allowCustomChecks;
        this.checkForStructures = checkForStructures;
        this.onlyFlatTerrain = onlyFlatTerrain;
        this.structureName = name;
        this.spawnEvent = spawnEvent;
        this.bigStructure = bigStructure;
    }

    /**
     * Returns spawn info only when this chunk has an entry for this structure's name in
     * deferredStructures; otherwise it logs the chunk and all known keys and returns null, which
     * makes the caller generate nothing unless the structure is placed by command.
     */
    private static DeferredStructureSpawnInfo extraSpawningChecks(Structure.GenerationContext context, TorsarelDeferredStructure structure) {
        ChunkPos chunkPos = context.f_226628_();

        DeferredStructureSpawnInfo data = null;

        boolean chunkIsInList = torsarel_api_main.deferredStructures.containsKey(chunkPos);
        // The short-circuit keeps the nested get from running for a chunk that has no entry.
        boolean same = chunkIsInList && torsarel_api_main.deferredStructures.get(chunkPos).containsKey(structure.structureName);

        if (chunkIsInList && same) {
            data = torsarel_api_main.deferredStructures.get(chunkPos).get(structure.structureName);
            if (Torsarel_api.debug_mode)
                LOGGER.info("[Deferred Structures] extraSpawningChecks for deferred structure {} at {} - {}, chunkIsInList {}, same {}", new Object[]{API.getValueFromPool(structure.startPool), chunkPos, data.spawnPos, chunkIsInList, same});

        } else {
            // Logged at info level regardless of debug mode, together with the whole key set, so
            // every miss adds two log lines.
            LOGGER.info("[Deferred Structures] extraSpawningChecks for deferred structure {} at {} - {}, chunkIsInList {}, same {}", new Object[]{API.getValueFromPool(structure.startPool), chunkPos, API.readebleCoordinates(chunkPos.m_45615_()), chunkIsInList, same});
            LOGGER.info("[Deferred Structures] extraSpawningChecks for deferred structure {} at {} keys list: {}", new Object[]{API.getValueFromPool(structure.startPool), chunkPos, torsarel_api_main.deferredStructures.keys()});
            return null;
        }
        return data;
    }

    @Override
    public Optional<GenerationStub> m_214086_(Structure.GenerationContext context) {

        DeferredStructureSpawnInfo data = extraSpawningChecks(context, this);

        // Outside command placement, a chunk with no spawn info yields no structure. The stack
        // scan runs here only when the lookup failed.
        if (data == null && !isManualPlacement()) return Optional.empty();
        ChunkPos chunkPos = context.f_226628_();

        String structureId = API.getValueFromPool(this.startPool);
        // The lock covers both the containsKey check and the put, so the size-based ID cannot be
        // taken twice.
        synchronized (StructuresIDList) {
            if (!StructuresIDList.containsKey(API.getValueFromPool(this.startPool))) {
                // IDs are assigned as size plus one; the check and put share one lock, so two
                // threads adding at once get different IDs.
                StructuresIDList.put(API.getValueFromPool(this.startPool), StructuresIDList.size() + 1);
                if (Torsarel_api.debug_mode)
                    LOGGER.info("[Torsarel API] adding new structure {} to StructuresIDList, new list: {}", API.getValueFromPool(this.startPool), StructuresIDList);
            }
        }

        boolean manual = this.isManualPlacement();

        if (Torsarel_api.debug_mode)
            LOGGER.info("[Torsarel API] findGenerationPoint called. (Manual: {})", manual);


        // The world comes from the shared main class rather than from the context, so generation
        // stops with an empty result until a world is set there.
        ServerLevel world = torsarel_api_main.getCurWorld();

        if (world == null) {
            if (Torsarel_api.debug_mode)
                LOGGER.info("[Torsarel API] findGenerationPoint warn: world is null, returning Optional.empty().");

            return Optional.empty();
        }

        // Checks the chunk's middle position, at a height taken from the world, against the world
        // bounds before any placement.
        BlockPos centerPos = chunkPos.m_151394_(world.m_5736_());
        if (!world.m_46739_(centerPos)) {
            LOGGER.info("[Torsarel API] findGenerationPoint centerPos at {} is out of World bounds.", centerPos);
            return Optional.empty();
        }

        // Only the first spawn info for a pool sets its rotation, so every later spawn of the same
        // pool keeps that value in the map.
        if (data != null && !StructuresRotations.containsKey(structureId)) StructuresRotations.put(structureId, data.rotation);

        if (manual) {
            // placed by command: generate at the chunk corner without the deferred checks
            int startY = this.startHeight.m_213859_(context.f_226626_(), new WorldGenerationContext(context.f_226622_(), context.f_226629_()));
            BlockPos blockPos = new BlockPos(chunkPos.m_45604_(), startY, chunkPos.m_45605_());


            Optional<GenerationStub> structurePiecesGenerator = JigsawPlacement.m_227238_(context, this.startPool, this.startJigsawName, this.size, blockPos, false, this.projectStartToHeightmap, this.maxDistanceFromCenter);

            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Spawning deferred structure with command and without any checks.");

            return  structurePiecesGenerator;
        }

        // Here data is never null, because the earlier return covers a missing entry outside
        // manual placement. Jigsaw placement starts at the stored spawn position, not at the chunk
        // itself.
        Optional<GenerationStub> structurePiecesGenerator = JigsawPlacement.m_227238_(context, this.startPool, this.startJigsawName, this.size, data.spawnPos, false, this.projectStartToHeightmap, this.maxDistanceFromCenter);

        if (structurePiecesGenerator.isEmpty()) return Optional.empty();
        GenerationStub stub = structurePiecesGenerator.get();

        BlockPos genPos = stub.f_226669_();
        // Takes the left side of the stub's generator, the consumer that adds the jigsaw pieces;
        // the wrapped stub replays it.
        Consumer<StructurePiecesBuilder> originalConsumer =  stub.f_226670_().left().get();


        // A big_structure value of true sends the stub to the big-structure helper; an absent or
        // false value uses getGenerationStub with this chunk's spawn info.
        Optional<GenerationStub> result =
                this.bigStructure.isPresent() && this.bigStructure.get()
                        ? (TorsarelStructureExtra.getBigGenerationStub(context, genPos, originalConsumer, structureId, this.startPool, this.spawnEvent))
                        : (getGenerationStub(context, genPos, originalConsumer, structureId, data));

        if (Torsarel_api.debug_mode)
            LOGGER.info("[Deferred Structures] Spawning deferred structure {} at {} {} ({})", new Object[]{structureId, data.spawnPos, chunkPos, stub.f_226669_()});

        return result;
    }

    /**
     * Returns a stub at genPos whose generator first replays the jigsaw consumer through a
     * recording proxy and then adds four pool pieces. All four pieces use info.rotation, and their
     * elements are chosen when the generator runs, not when the stub is made.
     */
    private Optional<GenerationStub> getGenerationStub(Structure.GenerationContext context, BlockPos genPos, Consumer<StructurePiecesBuilder> originalConsumer, String structureId, DeferredStructureSpawnInfo info) {
        GenerationStub newStub = new GenerationStub(genPos, builder -> {

            List<StructurePiece> recordedPieces = new ArrayList<>();


            StructureTemplateManager manager = context.f_226625_();
            StructurePlaceSettings settings = new StructurePlaceSettings();

            // Первый элемент
            BlockPos pos1 = genPos.m_7918_(0, -1, 0);
            StructureTemplatePool pool1 = context.f_226621_()
                    .m_175515_(Registries.f_256948_)
                    .m_7745_(LoaderCompat.createResourceLocation("the_lost_city", "city_megapolis_street"));
            // Picks one element from the registry pool using the context's random source; each of
            // the four pools is looked up and drawn from separately.
            StructurePoolElement structurepoolelement1 = pool1.m_227355_(context.f_226626_());

            // The piece takes the element's own ground-level value and its bounding box computed
            // at pos1 with the stored rotation, so the box matches how the piece will be placed.
            PoolElementStructurePiece poolelementstructurepiece =
                    new PoolElementStructurePiece(
                            manager,
                            structurepoolelement1,
                            pos1,
                            structurepoolelement1.m_210540_(),
                            info.rotation,
                            structurepoolelement1.m_214015_(manager, pos1, info.rotation)
                    );

            // Второй элемент
            BlockPos pos2 = info.spawnPos.m_7918_(0, genPos.m_123342_() - 1, 125);
            StructureTemplatePool pool2 = context.f_226621_()
                    .m_175515_(Registries.f_256948_)
                    .m_7745_(LoaderCompat.createResourceLocation("the_lost_city", "city_megapolis_street2"));
            StructurePoolElement structurepoolelement2 = pool2.m_227355_(context.f_226626_());

            PoolElementStructurePiece poolelementstructurepiece2 =
                    new PoolElementStructurePiece(
                            manager,
                            structurepoolelement2,
                            pos2,
                            structurepoolelement2.m_210540_(),
                            info.rotation,
                            structurepoolelement2.m_214015_(manager, pos2, info.rotation)
                    );

            // Третий элемент
            BlockPos pos3 = info.spawnPos.m_7918_(125, genPos.m_123342_() - 1, 125);
            StructureTemplatePool pool3 = context.f_226621_()
                    .m_175515_(Registries.f_256948_)
                    .m_7745_(LoaderCompat.createResourceLocation("the_lost_city", "city_megapolis_street3"));
            StructurePoolElement structurepoolelement3 = pool3.m_227355_(context.f_226626_());

            PoolElementStructurePiece poolelementstructurepiece3 =
                    new PoolElementStructurePiece(
                            manager,
                            structurepoolelement3,
                            pos3,
                            structurepoolelement3.m_210540_(),
                            info.rotation,
                            structurepoolelement3.m_214015_(manager, pos3, info.rotation)
                    );

            // Четвертый элемент
            BlockPos pos4 = info.spawnPos.m_7918_(125, genPos.m_123342_() - 1, 0);
            StructureTemplatePool pool4 = context.f_226621_()
                    .m_175515_(Registries.f_256948_)
                    .m_7745_(LoaderCompat.createResourceLocation("the_lost_city", "city_megapolis_street4"));
            StructurePoolElement structurepoolelement4 = pool4.m_227355_(context.f_226626_());

            PoolElementStructurePiece poolelementstructurepiece4 =
                    new PoolElementStructurePiece(
                            manager,
                            structurepoolelement4,
                            pos4,
                            structurepoolelement4.m_210540_(),
                            info.rotation,
                            structurepoolelement4.m_214015_(manager, pos4, info.rotation)
                    );

            StructurePieceType type = StructurePieceType.f_210125_;

            // Forwards each jigsaw piece to the real builder and also records it, so the debug
            // pass below can inspect exactly the pieces the jigsaw consumer produced.
            StructurePiecesBuilder proxyBuilder = new StructurePiecesBuilder() {
                @Override
                public void m_142679_(StructurePiece piece) {
                    recordedPieces.add(piece);
                    builder.m_142679_(piece);

                    // Logs at info level for every piece, whatever the debug setting.
                    LOGGER.info("[Deferred Structures] ChunkManager: spawning pieces at 1: {} 2: {} 3: {} 4: {} 5: {}",torsarel_api_main.readebleCoordinates(piece.m_142171_()),torsarel_api_main.readebleCoordinates(genPos), torsarel_api_main.readebleCoordinates(pos2), torsarel_api_main.readebleCoordinates(pos3), torsarel_api_main.readebleCoordinates(pos4));
                }
            };

            // Running the jigsaw consumer first places all of its pieces in the builder ahead of
            // the four fixed ones.
            originalConsumer.accept(proxyBuilder);

            // Добавляем четыре элемента в основной builder, один раз после всех кусков jigsaw
            builder.m_142679_(poolelementstructurepiece);
            builder.m_142679_(poolelementstructurepiece2);
            builder.m_142679_(poolelementstructurepiece3);
            builder.m_142679_(poolelementstructurepiece4);

            // Only runs with debug on: for each recorded piece, it logs whether every chunk under
            // its bounding box is loaded.
            if(torsarel_api_main.debugMode){
                for (StructurePiece piece : recordedPieces) {
                    BoundingBox box = piece.m_73547_();

                    // An arithmetic shift by 4 floors to a chunk index; for example, x from -5 to
                    // 20 gives chunks -1 to 1.
                    int minChunkX = box.m_162395_() >> 4;
                    int maxChunkX = box.m_162399_() >> 4;
                    int minChunkZ = box.m_162398_() >> 4;
                    int maxChunkZ = box.m_162401_() >> 4;

                    for (int cx = minChunkX; cx <= maxChunkX; cx++) {
                        for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                            ChunkPos chunkpos = new ChunkPos(cx, cz);
                            if(!torsarel_api_main.getCurWorld().m_46749_(chunkpos.m_45615_()))
                                LOGGER.error("[Deferred Structures] ChunkManager: chunk at {} {} is not loaded. (structure: {})", chunkpos, torsarel_api_main.readebleCoordinates(chunkpos.m_45615_()), structureId);
                            else LOGGER.info("[Deferred Structures] ChunkManager: chunk at {} {} is loaded. (structure: {})", chunkpos, torsarel_api_main.readebleCoordinates(chunkpos.m_45615_()), structureId);
                        }
                    }
                }
            }
        });

        Optional<GenerationStub> result = Optional.of(newStub);

        if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn1() info:{} name:{} at:{}", spawnEvent.isPresent(), API.getValueFromPool(startPool), context.f_226628_());
        // The callback fires while the stub is being built, before its generator runs, so it sees
        // the context but none of the placed pieces.
        if (spawnEvent.isPresent()) {
            // The namespace is the text before the first colon of the pool ID; for example,
            // "mymod:towers/start" gives "mymod".
            String namespace = API.getValueFromPool(startPool).split(":")[0];
            if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn2() namespace: {}", namespace);
            if (torsarel_api_main.CodeRegisteredMods.containsKey(namespace)) {
                if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn3()");

                List<Object> modData = torsarel_api_main.CodeRegisteredMods.get(namespace);
                // Index 1 of the registered mod's list is read as a map from method names to
                // reflected methods.
                Map<String, Method> methods = (Map<String, Method>) modData.get(1);


                if (methods.containsKey("onStructureSpawn")) {
                    if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn4()");

                    try {
                        if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn5()");
                        // Invoked with this structure as the receiver, passing the spawn_event
                        // string and the generation context.
                        methods.get("onStructureSpawn").invoke(this, this.spawnEvent.get(), context);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // A reflective failure is rethrown unchecked, so it aborts this generation
                        // attempt with the cause's text in the message.
                        throw new RuntimeException("[Deferred Structures] error: " + e);
                    }
                }
            }
        }

        return result;
    }


    /**
     * Ties this structure to the type registered in the main class, whose codec is expected to be
     * CODEC.
     */
    public StructureType<?> m_213658_() {
        return Torsarel_api.TORSAREL_DEFERRED_STRUCTURES.get();
    }

    // Detects placement by command by scanning the current call stack
    public static boolean isManualPlacement() {
        // Any frame whose class name contains "PlaceCommand", or whose method name contains
        // "place", counts as manual placement. Each call walks the full stack again.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTrace) {
            if (element.getClassName().contains("PlaceCommand") ||
                    element.getMethodName().contains("place")) {
                return true;
            }
        }
        return false;
    }

    public static void clearCache() {
        // Copies the keys first, so entries are removed while iterating over a snapshot rather
        // than the live key set.
        List<ChunkPos> chunks = Collections.list(TERRAIN_CACHE.keys());
        for (ChunkPos chunk : chunks) {
            // An entry is kept only while the world reports its chunk's origin position as loaded.
            if (!torsarel_api_main.getCurWorld().m_46749_(chunk.m_45615_())) {
                if (Torsarel_api.debug_mode)
                    LOGGER.info("[Torsarel API] removing {} from cache.", chunk.m_45615_());
                TERRAIN_CACHE.remove(chunk);
            }
        }
        chunks.clear();
    }

    /**
     * Returns true if any chunk overlapping the box has a cached ID different from structureID.
     * Chunks with no entry, or with the same ID, are ignored; for example, a box spanning chunks 0
     * to 1 with chunk 1 cached as another ID gives true.
     */
    public static Boolean boxContainsStructures(BoundingBox box, String structureID){
        int minChunkX = box.m_162395_() >> 4;
        int maxChunkX = box.m_162399_() >> 4;
        int minChunkZ = box.m_162398_() >> 4;
        int maxChunkZ = box.m_162401_() >> 4;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                ChunkPos chunkpos = new ChunkPos(cx, cz);

                boolean contains = TERRAIN_CACHE.containsKey(chunkpos);
                // The default only applies to chunks without an entry, and those are already
                // excluded by the contains check.
                boolean same = TERRAIN_CACHE.getOrDefault(chunkpos, "not found").equals(structureID);
                if(contains && !same) return true;
            }
        }

        return false;
    }

    public static Rotation getRotationOfStructure(Structure.GenerationContext context, String id) {
        // The random value is drawn only when no rotation is stored.
        return StructuresRotations.containsKey(id) ? StructuresRotations.get(id) : Rotation.m_221990_(context.f_226626_());
    }
}
