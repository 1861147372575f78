/*
 * Defines a data-driven jigsaw structure type. Its generation step rejects spawn spots that fail
 * height, flatness or chunk-ownership checks, then wraps the jigsaw generator's piece consumer.
 * Chunk ownership lives in the static TERRAIN_CACHE, which maps each chunk to the id of the
 * structure that claimed it. The generation step reads that cache before placement, and the
 * wrapper built by getGenerationStub claims chunks as pieces arrive and moves every piece 500
 * blocks up when a chunk belongs to another structure. When custom_spawn is set,
 * getBigGenerationStub instead asks the mod registered under the pool id's namespace for extra
 * pieces and jigsaw start points through reflection. Both wrappers call that mod's
 * onStructureSpawn method at stub creation, not when pieces are built, and StructuresRotations
 * keeps the first rotation resolved per structure id.
 */
package org.torsarel.torsarel_api.structures;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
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
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.common.MinecraftForge;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.torsarel_api.torsarel_api_main;
import org.torsarel.torsarel_api.data.StructureCacheEntry;
import org.torsarel.torsarel_api.events.onStructureSpawned;
import org.slf4j.Logger;

public class TorsarelStructureExtra extends Structure {
    /**
     * Maps a structure id, the pool id string from API.getValueFromPool, to the Rotation resolved
     * on the first generation attempt that had structure_rotation set. Later attempts never
     * replace an entry. As a ConcurrentHashMap it rejects null keys and values.
     */
    public static ConcurrentHashMap<String, Rotation> StructuresRotations = new ConcurrentHashMap<>();
    /**
     * Chunk ownership cache: each claimed chunk maps to an entry holding the claiming structure id
     * and a timestamp that clearCache compares against Torsarel_api.MAX_AGE. It is static, so all
     * instances of this structure type share one table across every structure id.
     */
    public static ConcurrentHashMap<ChunkPos, StructureCacheEntry> TERRAIN_CACHE = new ConcurrentHashMap<>();
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * RecordCodecBuilder.apply hands the decoded values to the constructor by position, so the
     * group order here must match the constructor's parameter order, including spawn_event sitting
     * before max_distance_from_center. Values outside an intRange fail decoding rather than being
     * clamped. Optional fields that are absent decode to Optional.empty().
     */
    public static final Codec<TorsarelStructureExtra> CODEC = RecordCodecBuilder.create((instance) -> {
        return instance.group(m_226567_(instance),
                        StructureTemplatePool.f_210555_.fieldOf("start_pool").forGetter((structure) -> {
                            return structure.startPool;
                        }),
                        ResourceLocation.f_135803_.optionalFieldOf("start_jigsaw_name").forGetter((structure) -> {
                            return structure.startJigsawName;
                        }),
                        Codec.intRange(0, 100).fieldOf("size").forGetter((structure) -> {
                            return structure.size;
                        }),
                        HeightProvider.f_161970_.fieldOf("start_height").forGetter((structure) -> {
                            return structure.startHeight;
                        }),
                        Heightmap.Types.f_64274_.optionalFieldOf("project_start_to_heightmap").forGetter((structure) -> {
                            return structure.projectStartToHeightmap;
                        }),
                        Codec.STRING.optionalFieldOf("spawn_event").forGetter((structure) -> structure.spawnEvent),
                        Codec.intRange(1, 1024).fieldOf("max_distance_from_center").forGetter((structure) -> {
                            return structure.maxDistanceFromCenter;
                        }),
                        Codec.intRange(0, 180).optionalFieldOf("structure_rotation").forGetter((structure)->{
                            return structure.structureRotation;
                        }),
                        Codec.intRange(-1000, 1000).optionalFieldOf("y_offset").forGetter((structure)->{
                            return structure.yOffset;
                        }),
                        Codec.BOOL.optionalFieldOf("do_extra_checks").forGetter((structure)->{
                            return structure.doExtraChecks;
                        }),
                        Codec.BOOL.optionalFieldOf("check_for_structures").forGetter((structure)->{
                            return structure.checkForStructures;
                        }),
                        Codec.BOOL.optionalFieldOf("only_flat_terrain").forGetter((structure)->{
                            return structure.onlyFlatTerrain;
                        }),
                        Codec.BOOL.optionalFieldOf("allow_custom_checks").forGetter((structure)->{
                            return structure.allowCustomChecks;
                        }),
                        Codec.BOOL.optionalFieldOf("custom_spawn").forGetter((structure)->{
                            return structure.customSpawn;
                        })
                )
                .apply(instance, TorsarelStructureExtra::new);
    });
    private final Holder<StructureTemplatePool> startPool;
    private final Optional<ResourceLocation> startJigsawName;
    /**
     * Jigsaw size, passed unchanged to JigsawPlacement; the codec limits it to 0–100.
     */
    private final int size;
    private final HeightProvider startHeight;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    /**
     * Distance in blocks used both as the jigsaw placement's distance limit and as the offset of
     * the four corner samples in the flat-terrain check; the codec range is 1–1024.
     */
    private final int maxDistanceFromCenter;
    /**
     * Angle in degrees, codec range 0–180, that the generation method turns into a Rotation. When
     * absent, rotation is 0 and nothing is stored in StructuresRotations.
     */
    private final Optional<Integer> structureRotation;
    /**
     * Vertical shift applied to each recorded piece in getGenerationStub; the custom_spawn path
     * does not apply it.
     */
    private final Optional<Integer> yOffset;
    /**
     * Empty counts as true: the extra checks run unless this is explicitly false.
     */
    private final Optional<Boolean> doExtraChecks;
    /**
     * Empty falls back to torsarel_api_main.defaultDoExtraChecksValue. When that resolves to true,
     * each chunk a piece touches must also pass torsarel_api_main.checkChunk.
     */
    private final Optional<Boolean> allowCustomChecks;
    private final Optional<Boolean> checkForStructures;
    private final Optional<Boolean> onlyFlatTerrain;
    /**
     * Only presence matters here: any value, true or false, routes generation through
     * getBigGenerationStub.
     */
    private final Optional<Boolean> customSpawn;
    /**
     * Opaque string forwarded to the registered mod's onStructureSpawn method; when absent, no
     * callback is made.
     */
    private final Optional<String> spawnEvent;

    /**
     * Parameters arrive in codec order. The Optionals are stored as given, and each default is
     * resolved at the point of use.
     */
    public TorsarelStructureExtra(Structure.StructureSettings config, Holder<StructureTemplatePool> startPool, Optional<ResourceLocation> startJigsawName, int size, HeightProvider startHeight, Optional<Heightmap.Types> projectStartToHeightmap, Optional<String> spawnEvent, int maxDistanceFromCenter, Optional<Integer> structureRotation, Optional<Integer> yOffset, Optional<Boolean> doExtraChecks, Optional<Boolean> checkForStructures, Optional<Boolean> onlyFlatTerrain, Optional<Boolean> allowCustomChecks,  Optional<Boolean> customSpawn) {
        super(config);
        this.startPool = startPool;
        this.startJigsawName = startJigsawName;
        this.size = size;
        this.startHeight = startHeight;
        this.projectStartToHeightmap = projectStartToHeightmap;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
        this.structureRotation = structureRotation;
        this.yOffset = yOffset;
        this.doExtraChecks = doExtraChecks;
        this.allowCustomChecks = allowCustomChecks;
        this.checkForStructures = checkForStructures;
        this.onlyFlatTerrain = onlyFlatTerrain;
        this.customSpawn = customSpawn;
        this.spawnEvent = spawnEvent;
    }

    /**
     * Runs the optional spawn filters in order: a current world is present, the terrain is flat
     * (only when onlyFlatTerrain is set), the height is below 100, isValidTerrainForSpawn passes,
     * and no other structure owns the chunk. It returns false at the first failure. data supplies
     * maxDistanceFromCenter and the pool id for the ownership tests.
     */
    private static boolean extraSpawningChecks(Structure.GenerationContext context, TorsarelStructureExtra data, Heightmap.Types projectStartToHeightmap, boolean onlyFlatTerrain) {
        ChunkPos chunkpos = context.f_226628_();

        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] extraSpawningChecks called at {}.", chunkpos.m_45615_());
        }
        // With no current world from torsarel_api_main, the checks return false, so no structure
        // passes them until a world is set.
        ServerLevel world = torsarel_api_main.getCurWorld();
        if (world == null) {
            if (Torsarel_api.debug_mode) {
                LOGGER.info("[Torsarel API] extraSpawningChecks warn: world is null, returning false.");
            };
            return false;
        }
        // Reference height for the flatness base sample and the height limit, read with the
        // heightmap the caller passes (OCEAN_FLOOR_WG when the structure sets none).
        int occupiedYPos = context.f_226622_().m_223235_(chunkpos.m_45604_(), chunkpos.m_45605_(), projectStartToHeightmap, context.f_226629_() , context.f_226624_());
        if (onlyFlatTerrain) {
            BlockPos first = chunkpos.m_45615_().m_175288_(occupiedYPos-10);
            BlockPos firstCorner = first.m_7918_(data.maxDistanceFromCenter, 0, data.maxDistanceFromCenter);
            BlockPos secondCorner = first.m_7918_(data.maxDistanceFromCenter, 0, -data.maxDistanceFromCenter);
            BlockPos thirdCorner = first.m_7918_(-data.maxDistanceFromCenter, 0, data.maxDistanceFromCenter);
            BlockPos fourthCorner = first.m_7918_(-data.maxDistanceFromCenter, 0, -data.maxDistanceFromCenter);
            // Five surface heights, all read from MOTION_BLOCKING_NO_LEAVES regardless of the
            // structure's own heightmap: the base position and four corners reaching
            // maxDistanceFromCenter blocks out on each horizontal axis.
            List<Integer> yValues = new ArrayList<>();
            yValues.add(context.f_226622_().m_223235_(first.m_123341_(), first.m_123343_(), Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, context.f_226629_(), context.f_226624_()));
            yValues.add(context.f_226622_().m_223235_(firstCorner.m_123341_(), firstCorner.m_123343_(), Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, context.f_226629_(), context.f_226624_()));
            yValues.add(context.f_226622_().m_223235_(secondCorner.m_123341_(), secondCorner.m_123343_(), Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, context.f_226629_(), context.f_226624_()));
            yValues.add(context.f_226622_().m_223235_(thirdCorner.m_123341_(), thirdCorner.m_123343_(), Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, context.f_226629_(), context.f_226624_()));
            yValues.add(context.f_226622_().m_223235_(fourthCorner.m_123341_(), fourthCorner.m_123343_(), Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, context.f_226629_(), context.f_226624_()));
            int min = Collections.min(yValues);
            int max = Collections.max(yValues);
            // A spread of more than 5 blocks fails. Samples 64, 66, 70, 63, 65 give 70 − 63 = 7
            // and reject; samples spanning 64 to 69 give 5 and pass.
            if (max - min > 5) {
                if (Torsarel_api.debug_mode) {
                    LOGGER.info("[Torsarel API] corner {} (max) - {} (min) > 5", max, min);
                }
                return false;
            }
        }
        // The reference height must be below 100: 99 passes, while 100 or more rejects.
        boolean heightCheck = occupiedYPos < 100;
        if (!heightCheck) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks info: returning: false (heightCheck = false)");
            return false;
        }
        boolean terrainCheck = isValidTerrainForSpawn(world, chunkpos, data);
        if (!terrainCheck) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks info: returning: false (terrainCheck = false)");
            return false;
        }
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] checking {} for structures, chunk has any structures: {}.", chunkpos.m_45615_(), (TERRAIN_CACHE.containsKey(chunkpos) && !TERRAIN_CACHE.get(chunkpos).getValue().equals(API.getValueFromPool(data.startPool))));
        }
        // A claim by a different structure id rejects the chunk. An unclaimed chunk, or one
        // claimed by this same id, passes.
        if (TERRAIN_CACHE.containsKey(chunkpos) && !TERRAIN_CACHE.get(chunkpos).getValue().equals(API.getValueFromPool(data.startPool))) {
            return false;
        }

        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks info: returning: true");
        return true;
    }

    /**
     * Decides whether this structure starts in the context's chunk, returning an empty Optional to
     * skip it. Non-manual runs go: world present, start in bounds, rotation recorded, chunk not
     * owned by another id, extra checks, non-empty pool, jigsaw placement, then wrapping the stub
     * so its pieces are tracked when built.
     */
    @Override
    public Optional<GenerationStub> m_214086_(final Structure.GenerationContext context) {
        final ChunkPos chunkPos = context.f_226628_();
        // The pool id string serves as the structure's identity in TERRAIN_CACHE and
        // StructuresRotations, and its namespace selects the reflective callbacks.
        final String structureId = API.getValueFromPool(startPool);

        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] CACHE: {}, current pos: {} {}, contains chunk: {}, value: {}", TERRAIN_CACHE, chunkPos, chunkPos.m_45615_(), TERRAIN_CACHE.containsKey(chunkPos), TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found");
        }

        final boolean manual = isManualPlacement();

        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] findGenerationPoint called. (Manual: {})", manual);

        ServerLevel world = torsarel_api_main.getCurWorld();

        int rotation = 0;
        Optional<Integer> optionalRotation = this.structureRotation;
        if (optionalRotation.isPresent()) {
            rotation = optionalRotation.get();
        }
        // This check comes before the rotation is recorded, so a call with no world leaves
        // StructuresRotations untouched.
        if (world == null) {
            if (Torsarel_api.debug_mode) {
                LOGGER.info("[Torsarel API] findGenerationPoint warn: world is null, returning Optional.empty().");
            }
            return Optional.empty();
        }

        // A bounds failure is logged unconditionally, unlike most messages here, which appear only
        // in debug mode.
        BlockPos centerPos = chunkPos.m_151394_(world.m_5736_());
        if (!world.m_46739_(centerPos)) {
            LOGGER.info("[Torsarel API] findGenerationPoint centerPos is out of World bounds.");
            return Optional.empty();
        }

        // Degrees map to quarter turns by range: 0–89 gives NONE, 90–179 gives CLOCKWISE_90 and
        // 180 gives CLOCKWISE_180. For example, 120 becomes CLOCKWISE_90.
        Rotation rotationStep = Rotation.NONE;
        if (rotation >= 90 && rotation < 180) {
            rotationStep = Rotation.CLOCKWISE_90;
        } else if (rotation >= 180 && rotation < 270) {
            rotationStep = Rotation.CLOCKWISE_180;
        } else if (rotation >= 270) {
            rotationStep = Rotation.COUNTERCLOCKWISE_90;
        }

        // Only the first rotation recorded for an id is kept, and nothing is stored when
        // structure_rotation is absent, so getRotationOfStructure returns null for such ids.
        if (!StructuresRotations.containsKey(structureId) && optionalRotation.isPresent()) {
            StructuresRotations.put(structureId, rotationStep);
        }
        // Manual placement goes straight to jigsaw placement at the chunk position with the
        // sampled start height. It skips the cache check, the extra checks and the stub wrapping,
        // so it neither claims chunks nor fires spawn callbacks.
        if (manual) {
            int startY = this.startHeight.m_213859_(context.f_226626_(), new WorldGenerationContext(context.f_226622_(), context.f_226629_()));
            BlockPos blockPos = new BlockPos(chunkPos.m_45604_(), startY, chunkPos.m_45605_());

            LOGGER.info("[Torsarel API] addPieces({}, {})", this.startPool.get(), this.startPool.get().m_210590_());
            Optional<GenerationStub> structurePiecesGenerator = JigsawPlacement.m_227238_(context, this.startPool, this.startJigsawName, this.size, blockPos, false, this.projectStartToHeightmap, this.maxDistanceFromCenter);

            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Spawning structure with command and without any checks.");
            return structurePiecesGenerator;
        }

        // Early ownership test, done before any height sampling, so chunks another structure
        // already owns are rejected cheaply. It runs even when do_extra_checks is false.
        if (TERRAIN_CACHE.containsKey(chunkPos) && !TERRAIN_CACHE.get(chunkPos).getValue().equals(API.getValueFromPool(this.startPool))) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Structure {} can't be spawned in {}, because it already contains: {}", API.getValueFromPool(this.startPool),  chunkPos.m_45615_(), TERRAIN_CACHE.get(chunkPos).getValue());

            return Optional.empty();
        }

        boolean extraCheck = true;
        // blockPos keeps the horizontal coordinates of chunkPos.m_45615_() and takes its height
        // from start_height. The checks below use heightmaps, not this height.
        int startY = this.startHeight.m_213859_(context.f_226626_(), new WorldGenerationContext(context.f_226622_(), context.f_226629_()));
        BlockPos chunkToBlock = chunkPos.m_45615_();
        BlockPos blockPos = new BlockPos(chunkToBlock.m_123341_(), startY, chunkToBlock.m_123343_());
        // Extra checks run unless do_extra_checks is explicitly false. They use OCEAN_FLOOR_WG
        // when project_start_to_heightmap is absent and treat a missing only_flat_terrain as
        // false.
        if (
                this.doExtraChecks.orElse(true) && !extraSpawningChecks(context, this, this.projectStartToHeightmap.orElse(Heightmap.Types.OCEAN_FLOOR_WG), this.onlyFlatTerrain.orElse(false)) || !extraCheck) {
            if (Torsarel_api.debug_mode) {
                LOGGER.info("[Torsarel API] findGenerationPoint warn: extraSpawningCheck || isValidTerrainForSpawn returned false, returning Optional.empty().");
            }
            return Optional.empty();
        }
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Structure rotation: {}(original:{}).", rotationStep, rotation);

        // A pool with zero elements is logged and rejected, so jigsaw placement never draws from
        // it.
        if (this.startPool.get().m_210590_() == 0) {
            // The registry lookup only supplies this structure's key for the log message.
            Registry<Structure> registry = context.f_226621_().m_175515_(Registries.f_256944_);
            LOGGER.info("[Torsarel API] structure {} has empty template pool, this can crash the game (possible error: Bound must be positive)", registry.m_7981_(this));
            return Optional.empty();
        }
        // The jigsaw call receives the Optional heightmap as-is, so an absent
        // project_start_to_heightmap reaches it empty, even though the extra checks defaulted it
        // to OCEAN_FLOOR_WG.
        Optional<GenerationStub> structurePiecesGenerator = JigsawPlacement.m_227238_(context, this.startPool, this.startJigsawName, this.size, blockPos, false, this.projectStartToHeightmap, this.maxDistanceFromCenter);
        // When no placement is found, nothing has been claimed in TERRAIN_CACHE yet, so returning
        // empty leaves no state behind.
        if (structurePiecesGenerator.isEmpty()) {
            return Optional.empty();
        }
        if (
            Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] findGenerationPoint info: returning structurePiecesGenerator. (data: pos:{}, pool:{}, rotation: {}, rotation isPreset?: {})", blockPos, API.getValueFromPool(this.startPool), rotation, optionalRotation.isPresent());
            LOGGER.info("[Torsarel API] spawning structure %s at %s".formatted(API.getValueFromPool(this.startPool), chunkPos.m_45615_()));
        }
        GenerationStub stub = structurePiecesGenerator.get();

        // Retrieve the generation position and the consumer
        BlockPos genPos = stub.f_226669_();
        // Assumes the stub holds its consumer on the left side of its Either; Optional.get throws
        // NoSuchElementException otherwise.
        Consumer<StructurePiecesBuilder> originalConsumer = stub.f_226670_().left().get();
        // The stub's position is kept and only its piece consumer is replaced.
        Optional<Structure.GenerationStub> result = this.customSpawn.isPresent() ?  getBigGenerationStub(context, genPos, originalConsumer, structureId, this.startPool, this.spawnEvent) : getGenerationStub(context, genPos, originalConsumer, structureId, this.maxDistanceFromCenter, this.onlyFlatTerrain.orElse(false));
        if (Torsarel_api.debug_mode || Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] returning result.");
        return result;
    }

    /**
     * Builds a stub at genPos whose consumer runs originalConsumer through a recording proxy, then
     * claims every chunk the recorded pieces touch for structureId. Claims and the
     * onStructureSpawned event happen only when the stub's consumer is later run. The
     * onStructureSpawn callback at the end runs now, while the stub is being built.
     */
    private Optional<GenerationStub> getGenerationStub(Structure.GenerationContext context, BlockPos genPos, Consumer<StructurePiecesBuilder> originalConsumer, String structureId, int maxDistanceFromCenter, boolean onlyFlatTerrain) {
        GenerationStub newStub = new GenerationStub(genPos, builder -> {
            // Container to store pieces before they are added to the world
            List<StructurePiece> recordedPieces = new ArrayList<>();
            // Holds the chunks newly claimed during this run. They are released together if the
            // structure is moved away, and reported in the event otherwise. Chunks this id had
            // claimed before are not added.
            List<ChunkPos> occupiedChunks = new ArrayList<>();

            // A proxy StructurePiecesBuilder that captures pieces before delegating to the original builder
            StructurePiecesBuilder proxyBuilder = new StructurePiecesBuilder() {
                @Override
                public void m_142679_(StructurePiece piece) {
                    // Record the piece
                    recordedPieces.add(piece);
                    // Delegate to the original builder
                    builder.m_142679_(piece);
                }
            };

            // Execute the original consumer with the proxy builder to record pieces
            originalConsumer.accept(proxyBuilder);
            // This loop starts only after originalConsumer has finished, so recordedPieces already
            // holds every piece, and each piece is already with the builder, before any chunk is
            // tested.
            for (StructurePiece piece : recordedPieces) {
                BoundingBox box = piece.m_73547_();
                BlockPos center = torsarel_api_main.getCenterOfBoundingBox(box);
                if (torsarel_api_main.isBeyondMaxDistance(center, genPos, maxDistanceFromCenter)) {
                }
    
                // Apply offset if present
                if (yOffset.isPresent()) {
                    // Each piece is shifted once by yOffset, and this message is logged for each
                    // one even outside debug mode. The chunk range below uses box as read before
                    // the shift.
                    LOGGER.info("[Torsarel API] applying offset {}", yOffset.get());
                    piece.m_6324_(0, yOffset.get(), 0);
                }
                // Block coordinates become chunk coordinates by an arithmetic shift of 4, which
                // floors toward negative infinity. A box spanning x −5 to 40 covers chunk columns
                // −1 to 2.
                int minChunkX = box.m_162395_() >> 4;
                int maxChunkX = box.m_162399_() >> 4;
                int minChunkZ = box.m_162398_() >> 4;
                int maxChunkZ = box.m_162401_() >> 4;
    
                for (int cx = minChunkX; cx <= maxChunkX; cx++) {
                    for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                        ChunkPos chunkPos = new ChunkPos(cx, cz);

                        // Check if the chunk is already occupied by another structure
                        boolean contains = TERRAIN_CACHE.containsKey(chunkPos);
                        // same is false for an unclaimed chunk, because the placeholder "not
                        // found" is what gets compared with the id.
                        boolean same = (TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found").equals(structureId);

                        // With custom checks off (allow_custom_checks false, or unset while the
                        // default is false), every chunk passes. Otherwise
                        // torsarel_api_main.checkChunk must accept the chunk.
                        if (!this.allowCustomChecks.orElse(torsarel_api_main.defaultDoExtraChecksValue) || torsarel_api_main.checkChunk(chunkPos)) {
                            if (!contains) {
                                // Structure can be spawned
                                if (Torsarel_api.debug_mode || Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] adding chunk {} to cache with value {}", chunkPos.m_45615_(), API.getValueFromPool(startPool));
                                // saveChunkInCache may first prune old entries when the cache is
                                // over its limit.
                                saveChunkInCache(chunkPos, structureId);
                                occupiedChunks.add(chunkPos);
                            } else {
                                // Chunk is already in the cache
                                if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] chunk: {} in cache: {}, same: {} ({} {} {})", API.readebleCoordinates(chunkPos.m_45615_()), contains, same, structureId, same ? "==" : "!=", TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found");
                                if (!same) {
                                    // Prevent structure from spawning
                                    LOGGER.warn("[Torsarel API] structure {} at {} is spawned inside other structure {}, trying to destroy structure...", structureId, API.readebleCoordinates(genPos), TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found");
                                    // Every piece moves, including those whose chunks were already
                                    // accepted.
                                    for(StructurePiece pieceToDelete : recordedPieces) {
                                        pieceToDelete.m_6324_(0, 500, 0); //teleport to sky
                                    }
                                    
                                    LOGGER.info("[Torsarel API] structure {} at {} was removed.", structureId, API.readebleCoordinates(genPos));
                                    // Returning here skips the remaining pieces, any further chunk
                                    // claims and the onStructureSpawned post. Chunks claimed
                                    // earlier in this pass are released first.
                                    occupiedChunks.forEach(TERRAIN_CACHE::remove);
                                    return;
                                }
                            }
                        } else {
                            // Every recorded piece is moved 500 blocks up, as in the branch above.
                            for(StructurePiece pieceToDelete : recordedPieces) {
                                // A chunk refused by checkChunk is treated the same as one owned
                                // by another structure.
                                pieceToDelete.m_6324_(0, 500, 0);
                            }
                            LOGGER.info("[Torsarel API] structure {} at {} was removed.", structureId, API.readebleCoordinates(genPos));
                            // Returning skips the later chunks and pieces; chunks claimed earlier
                            // in this pass are released.
                            occupiedChunks.forEach(TERRAIN_CACHE::remove);
                            return;
                        }
                    }
                }
            }
    
            // After execution, create and post the onStructureSpawned event
            onStructureSpawned event = new onStructureSpawned(recordedPieces, structureId, genPos, occupiedChunks);
            if (Torsarel_api.debug_mode || Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] onStructureSpawned event was called at: {}", genPos);
            // Forge event bus posting runs the handlers synchronously, inside the stub's consumer.
            MinecraftForge.EVENT_BUS.post(event);
    
            // The actual spawning of pieces is handled by the original consumer
        });
        
        Optional<GenerationStub> result = Optional.of(newStub);
        // Return the modified GenerationStub
        if (Torsarel_api.debug_mode || Torsarel_api.dev_mode)LOGGER.info("[Torsarel API] onStructureSpawn1() 1:{} 2:{}", spawnEvent.isPresent(), API.getValueFromPool(startPool));
        // This callback fires when the stub is created, before any piece is built, whether or not
        // the wrapped consumer later rejects the structure.
        if (spawnEvent.isPresent()) {
            // The namespace is the text before the first colon of the pool id, e.g. "mymod" for
            // "mymod:tower"; an id without a colon is used whole.
            String namespace = API.getValueFromPool(startPool).split(":")[0];
            if (Torsarel_api.debug_mode || Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] onStructureSpawn2() namespace: {}", namespace);
            if (torsarel_api_main.CodeRegisteredMods.containsKey(namespace)) {
                if (Torsarel_api.debug_mode || Torsarel_api.dev_mode)LOGGER.info("[Torsarel API] onStructureSpawn3()");

                List<Object> modData = torsarel_api_main.CodeRegisteredMods.get(namespace);
                // Index 1 of a registered mod's data list is expected to be its name-to-Method
                // map; the cast is unchecked.
                Map<String, Method> methods = (Map<String, Method>) modData.get(1);

                if (methods.containsKey("onStructureSpawn")) {
                    if (Torsarel_api.debug_mode || Torsarel_api.dev_mode)LOGGER.info("[Torsarel API] onStructureSpawn4()");
                    try {
                        if (Torsarel_api.debug_mode || Torsarel_api.dev_mode)LOGGER.info("[Torsarel API] onStructureSpawn5()");
                        // The method is invoked on the object from Torsarel_api.getAPI() with the
                        // spawn_event string and the generation context. A reflection failure is
                        // rethrown as a RuntimeException whose message carries the caught
                        // exception's text.
                        methods.get("onStructureSpawn").invoke(Torsarel_api.getAPI(), spawnEvent.get(), context);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("[Torsarel API] error: " + e);
                    }
                }
            }
        }
        return result;
    }
    /**
     * Wraps the stub for structures with custom_spawn set. When run, its consumer gathers extra
     * pieces and jigsaw start points from the registered mod's customSpawn and getJigsaw methods,
     * runs originalConsumer through a recording proxy, then appends the custom pieces. It claims
     * no chunks, applies no yOffset and posts no onStructureSpawned event; the recorded pieces
     * feed only a debug report.
     */
    public static Optional<GenerationStub> getBigGenerationStub(Structure.GenerationContext context, BlockPos genPos, Consumer<StructurePiecesBuilder> originalConsumer, String structureId, Holder<StructureTemplatePool> startPool, Optional<String> spawnEvent) {
            GenerationStub newStub = new GenerationStub(genPos, builder -> {
                // Container to store pieces before they are added to the world
                List<StructurePiece> recordedPieces = new ArrayList<StructurePiece>();
                List<PoolElementStructurePiece> customPieces = new ArrayList<>();

                // Starts empty, so when no mod is registered for the namespace, both reflective
                // steps below are skipped.
                Map<String, Method> methods1 = new HashMap<>();
                String namespace1 = API.getValueFromPool(startPool).split(":")[0];
                if (torsarel_api_main.CodeRegisteredMods.containsKey(namespace1)) {
                    List<Object> modData1 = torsarel_api_main.CodeRegisteredMods.get(namespace1);
                    methods1.putAll((Map<String, Method>) modData1.get(1));

                    if (methods1.containsKey("customSpawn")) {
                        try {
                            // customSpawn is called with the context, genPos and structureId and
                            // must return a list of PoolElementStructurePiece; a null return makes
                            // addAll throw NullPointerException.
                            customPieces.addAll((List<PoolElementStructurePiece>) methods1.get("customSpawn").invoke(Torsarel_api.getAPI(), context, genPos, structureId));
                            
                            
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new RuntimeException("[Torsarel API] error: " + e);
                        }
                    }
                }
        
                // A proxy StructurePiecesBuilder that captures pieces before delegating to the original builder
                StructurePiecesBuilder proxyBuilder = new StructurePiecesBuilder() {
                    @Override
                    public void m_142679_(StructurePiece piece) {
                        // Record the piece
                        recordedPieces.add(piece);
                        // Delegate to the original builder
                        builder.m_142679_(piece);
                    }
                };
                

                if (methods1.containsKey("getJigsaw")) {
                    try {
                        // getJigsaw returns positions, and a separate jigsaw placement runs
                        // against the live level for each one, using the pool registered under the
                        // start pool's id. If the level's registry has no such pool, the positions
                        // are ignored.
                        List<BlockPos> jigsawBlocks = (List<BlockPos>) methods1.get("getJigsaw").invoke(Torsarel_api.getAPI(), structureId, genPos);
                        ResourceLocation location = LoaderCompat.createResourceLocation(API.getValueFromPool(startPool));
                        ServerLevel level = torsarel_api_main.getCurWorld();
                        ResourceKey<StructureTemplatePool> poolKey = ResourceKey.m_135785_(Registries.f_256948_, location);
                        Holder<StructureTemplatePool> pool = level.m_9598_().m_175515_(Registries.f_256948_).m_203636_(poolKey).orElse(null);
                        if (pool != null) {
                            for (BlockPos jigsawBlock : jigsawBlocks) {
                                JigsawPlacement.m_227203_(level, pool, location, 7, jigsawBlock, false);
                            }
                        }
                        
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("[Torsarel API] error: " + e);
                    }
                }

                // Execute the original consumer with the proxy builder to record pieces
                originalConsumer.accept(proxyBuilder);
                // Each custom piece is added once, after the consumer's pieces.
                for (PoolElementStructurePiece customPiece : customPieces) {
                        // Custom pieces go to the real builder directly, bypassing the proxy, so
                        // they are missing from recordedPieces and from the chunk report below.
                        builder.m_142679_(customPiece);
                }
                // Diagnostic only, gated by torsarel_api_main.debugMode rather than
                // Torsarel_api.debug_mode. For each chunk a recorded piece covers, it logs whether
                // the current world reports that chunk as loaded.
                if (torsarel_api_main.debugMode) {
                    for(StructurePiece piece : recordedPieces) {
                        BoundingBox box = piece.m_73547_();
                        int minChunkX = box.m_162395_() >> 4;
                        int maxChunkX = box.m_162399_() >> 4;
                        int minChunkZ = box.m_162398_() >> 4;
                        int maxChunkZ = box.m_162401_() >> 4;
    
                        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
                            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                                ChunkPos chunkpos = new ChunkPos(cx, cz);
                                if (!torsarel_api_main.getCurWorld().m_46749_(chunkpos.m_45615_())) {
                                    LOGGER.error("[Deferred Structures] ChunkManager: chunk at {} {} is not loaded. (structure: {})", chunkpos, API.readebleCoordinates(chunkpos.m_45615_()), structureId);
                                } else {
                                    LOGGER.info("[Deferred Structures] ChunkManager: chunk at {} {} is loaded. (structure: {})", chunkpos, API.readebleCoordinates(chunkpos.m_45615_()), structureId);
                                }
                            }
                        }
                    }
                }
        
                // The actual spawning of pieces is handled by the original consumer
            });
            
            Optional<GenerationStub> result = Optional.of(newStub);
            // Same onStructureSpawn dispatch as in getGenerationStub, also run at stub creation;
            // its progress logs follow Torsarel_api.debug_mode only.
            if (spawnEvent.isPresent()) {
                String namespace = API.getValueFromPool(startPool).split(":")[0];
                if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn2() namespace: {}", namespace);
                if (torsarel_api_main.CodeRegisteredMods.containsKey(namespace)) {
                    if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn3()");
    
                    List<Object> modData = torsarel_api_main.CodeRegisteredMods.get(namespace);
                    Map<String, Method> methods = (Map<String, Method>) modData.get(1);
    
                    if (methods.containsKey("onStructureSpawn")) {
                        if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn4()");
                        try {
                            if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn5()");
                            methods.get("onStructureSpawn").invoke(Torsarel_api.getAPI(), spawnEvent.get(), context);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new RuntimeException("[Deferred Structures] error: " + e);
                        }
                    }
                }
            }
            return result;
    }

    /**
     * Returns true for a chunk with no cache entry, and for a cached chunk whose value is either
     * "0" or this structure's pool id; any other owner gives false. A chunk cached as
     * "mymod:tower" passes for that pool and fails for "mymod:hut".
     */
    public static Boolean isValidTerrainForSpawn(ServerLevel world, ChunkPos chunkPos, TorsarelStructureExtra data) {
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] isValidTerrainForSpawn called. (ChunkPos:%s, World: %s)".formatted(chunkPos, world));
        if (TERRAIN_CACHE.containsKey(chunkPos)) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] isValidTerrainForSpawn info: returning cached value: %s.".formatted(TERRAIN_CACHE.get(chunkPos).getValue().equals("0") || TERRAIN_CACHE.get(chunkPos).getValue().equals(API.getValueFromPool(data.startPool))));
            return TERRAIN_CACHE.get(chunkPos).getValue().equals("0") || TERRAIN_CACHE.get(chunkPos).getValue().equals(API.getValueFromPool(data.startPool));
        }
        return true;
    }

    @Override
    public StructureType<?> m_213658_() {
        return Torsarel_api.TORSAREL_STRUCTURES_EXTRA.get();
    }

    public static boolean isManualPlacement() {
        return false;
    }

    /**
     * Pruning runs only when the size already exceeds Torsarel_api.MAX_CACHE, and it removes only
     * entries older than MAX_AGE. The put still happens afterwards, so the map can stay above the
     * limit when every entry is recent. An existing entry for the chunk is replaced by a new one.
     */
    public static void saveChunkInCache(ChunkPos chunk, String value) {
        if (TERRAIN_CACHE.size() > Torsarel_api.MAX_CACHE) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] cache is full. calling clearCache()");
            clearCache();
        }
        TERRAIN_CACHE.put(chunk, new StructureCacheEntry(value));
    }

    /**
     * Removes entries whose age, now minus getTime(), exceeds MAX_AGE, measured against
     * System.currentTimeMillis, so getTime must be in epoch milliseconds. If MAX_AGE were 60000,
     * an entry stamped 61000 ms ago would be dropped and one exactly 60000 ms old kept.
     */
    public static void clearCache() {
        long now = System.currentTimeMillis();

        TERRAIN_CACHE.entrySet().removeIf(entry -> {
            StructureCacheEntry value = entry.getValue();
            if (now - value.getTime() > Torsarel_api.MAX_AGE) {
                return true;
            }
            return false;
        });
    }

    /**
     * Returns true as soon as any chunk under the box is claimed by an id other than structureID;
     * unclaimed chunks and chunks this id owns do not count. It uses the same floor shift by 4 as
     * the piece loops, so a box within x 0–15 and z 0–15 tests only chunk (0, 0).
     */
    public static Boolean boxContainsStructures(BoundingBox box, String structureID) {
        int minChunkX = box.m_162395_() >> 4;
        int maxChunkX = box.m_162399_() >> 4;
        int minChunkZ = box.m_162398_() >> 4;
        int maxChunkZ = box.m_162401_() >> 4;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                ChunkPos chunkPos = new ChunkPos(cx, cz);
                boolean contains = TERRAIN_CACHE.containsKey(chunkPos);
                boolean same = (TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found").equals(structureID);
                if (contains && !same) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when no rotation was recorded for id; a null id throws NullPointerException,
     * because ConcurrentHashMap rejects null keys.
     */
    public static Rotation getRotationOfStructure(String id) {
        return StructuresRotations.getOrDefault(id, null);
    }
}
