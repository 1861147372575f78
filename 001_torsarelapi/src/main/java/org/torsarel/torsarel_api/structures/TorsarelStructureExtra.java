/*
 * Defines a data-driven jigsaw structure type whose placement is checked against a shared
 * chunk-ownership cache before the vanilla jigsaw generator runs. findGenerationPoint validates
 * the chunk, sometimes through extraSpawningChecks and isValidTerrainForSpawn, then calls
 * JigsawPlacement.addPieces and wraps the returned piece consumer in either getGenerationStub or
 * getBigGenerationStub. Those wrappers run later, when the stub's generator is applied to a
 * builder. The static TERRAIN_CACHE maps chunk positions to the structure id that claimed them; it
 * is read during checks and written while pieces are built. StructuresRotations keeps the
 * configured rotation for each structure id, and getRotationOfStructure reads it.
 */
package org.torsarel.torsarel_api.structures;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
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
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.neoforged.neoforge.common.NeoForge;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.torsarel_api.data.StructureCacheEntry;
import org.torsarel.torsarel_api.events.onStructureSpawned;
import org.slf4j.Logger;

public class TorsarelStructureExtra extends Structure {
    /**
     * Keyed by the start pool's id string. findGenerationPoint writes an entry only when
     * structure_rotation is present and the id has no entry yet, so the first value stored for an
     * id is never replaced.
     */
    public static ConcurrentHashMap<String, Rotation> StructuresRotations = new ConcurrentHashMap<>();
    /**
     * Chunk to claiming structure id, with a timestamp in each entry. It is static and concurrent
     * because many structure instances and worldgen threads share it. Entries are pruned only by
     * clearCache, and saveChunkInCache calls that only once the map grows past MAX_CACHE.
     */
    public static ConcurrentHashMap<ChunkPos, StructureCacheEntry> TERRAIN_CACHE = new ConcurrentHashMap<>();
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The field order in group must match the constructor's parameter order, and spawn_event sits
     * before max_distance_from_center in both. size is the jigsaw depth given to addPieces, and
     * structure_rotation is in degrees. Missing optional fields become empty Optionals, and their
     * defaults are picked where they are used: do_extra_checks is true, while only_flat_terrain,
     * allow_custom_checks and custom_spawn are false.
     */
    public static final MapCodec<TorsarelStructureExtra> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    settingsCodec(instance),
                    StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(structure -> structure.startPool),
                    ResourceLocation.CODEC.optionalFieldOf("start_jigsaw_name").forGetter(structure -> structure.startJigsawName),
                    Codec.intRange(0, 30).fieldOf("size").forGetter(structure -> structure.size),
                    HeightProvider.CODEC.fieldOf("start_height").forGetter(structure -> structure.startHeight),
                    Heightmap.Types.CODEC.optionalFieldOf("project_start_to_heightmap").forGetter(structure -> structure.projectStartToHeightmap),
                    Codec.STRING.optionalFieldOf("spawn_event").forGetter(structure -> structure.spawnEvent),
                    Codec.intRange(0, 116).fieldOf("max_distance_from_center").forGetter(structure -> structure.maxDistanceFromCenter),
                    Codec.intRange(0, 270).optionalFieldOf("structure_rotation").forGetter(structure -> structure.structureRotation),
                    Codec.intRange(-1000, 1000).optionalFieldOf("y_offset").forGetter(structure -> structure.yOffset),
                    Codec.BOOL.optionalFieldOf("do_extra_checks").forGetter(structure -> structure.doExtraChecks),
                    Codec.BOOL.optionalFieldOf("check_for_structures").forGetter(structure -> structure.checkForStructures),
                    Codec.BOOL.optionalFieldOf("only_flat_terrain").forGetter(structure -> structure.onlyFlatTerrain),
                    Codec.BOOL.optionalFieldOf("allow_custom_checks").forGetter(structure -> structure.allowCustomChecks),
                    Codec.BOOL.optionalFieldOf("custom_spawn").forGetter(structure -> structure.customSpawn)
            ).apply(instance, TorsarelStructureExtra::new));


    private final Holder<StructureTemplatePool> startPool;
    private final Optional<ResourceLocation> startJigsawName;
    private final int size;
    private final HeightProvider startHeight;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    private final int maxDistanceFromCenter;
    /**
     * Degrees from 0 to 270. findGenerationPoint turns this into a Rotation step; the step is only
     * stored, not passed to addPieces.
     */
    private final Optional<Integer> structureRotation;
    private final Optional<Integer> yOffset;
    private final Optional<Boolean> doExtraChecks;
    private final Optional<Boolean> allowCustomChecks;
    private final Optional<Boolean> checkForStructures;
    private final Optional<Boolean> onlyFlatTerrain;
    private final Optional<Boolean> customSpawn;
    private final Optional<String> spawnEvent;


    /**
     * Called by CODEC with decoded values, in group order, and stores them unchanged.
     */
    public TorsarelStructureExtra(StructureSettings config,
                                 Holder<StructureTemplatePool> startPool,
                                 Optional<ResourceLocation> startJigsawName,
                                 int size,
                                 HeightProvider startHeight,
                                 Optional<Heightmap.Types> projectStartToHeightmap,
                                 Optional<String> spawnEvent,
                                 int maxDistanceFromCenter,
                                 Optional<Integer> structureRotation,
                                 Optional<Integer> yOffset,
                                 Optional<Boolean> doExtraChecks,
                                 Optional<Boolean> checkForStructures,
                                 Optional<Boolean> onlyFlatTerrain,
                                 Optional<Boolean> allowCustomChecks,
                                 Optional<Boolean> customSpawn) {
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
     * Returns true only if all of these hold: a current world exists, the surface at the chunk's
     * minimum corner is below Y 100, the optional flat-terrain probe finds no air, and the chunk
     * is not cached under a different id. Each failed test returns false at once, so the later
     * tests are skipped.
     */
    private static boolean extraSpawningChecks(Structure.GenerationContext context, TorsarelStructureExtra data, Heightmap.Types projectStartToHeightmap, boolean onlyFlatTerrain) {
        ChunkPos chunkpos = context.chunkPos();
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks called at {}.",chunkpos.getWorldPosition());
        ServerLevel world = API.getCurWorld();
        if (world == null) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks warn: world is null, returning false.");
            return false;
        }

        // Uses the heightmap passed in by the caller, which is OCEAN_FLOOR_WG when the structure
        // sets none, sampled at the chunk's minimum X/Z.
        int occupiedYPos = context.chunkGenerator().getFirstOccupiedHeight(chunkpos.getMinBlockX(), chunkpos.getMinBlockZ(), projectStartToHeightmap, context.heightAccessor(), context.randomState());
        if (onlyFlatTerrain) {
            Level level = API.getCurWorld();
            // Probes four points 10 blocks under the surface in the live level: the chunk corner,
            // then offsets of minus max distance on X and plus max distance on Z. For example,
            // with corner (160,320), surface 70 and max distance 50, it probes (160,60,320),
            // (110,60,320), (160,60,370) and (110,60,370). Any air fails the check.
            BlockPos first = chunkpos.getWorldPosition().atY(occupiedYPos - 10);
            if (API.isAir(level, first)) return false;
            BlockPos second = first.offset(-data.maxDistanceFromCenter, 0, 0);
            if (API.isAir(level, second)) return false;
            BlockPos third = first.offset(0, 0, data.maxDistanceFromCenter);
            if (API.isAir(level, third)) return false;
            BlockPos fourth = first.offset(-data.maxDistanceFromCenter, 0, data.maxDistanceFromCenter);
            if (API.isAir(level, fourth)) return false;
        }
        // The limit is strict: a surface at Y 99 passes and one at Y 100 fails.
        var heightCheck = occupiedYPos < 100;
        if (!heightCheck) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks info: returning: false (heightCheck = false)");
            return false;
        }
        var terrainCheck = isValidTerrainForSpawn(world, chunkpos, data);
        if (!terrainCheck) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks info: returning: false (terrainCheck = false)");
            return false;
        }
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] checking {} for structures, chunk has any structures: {}.", chunkpos.getWorldPosition(), TERRAIN_CACHE.containsKey(chunkpos) && !TERRAIN_CACHE.get(chunkpos).getValue().equals(API.getValueFromPool(data.startPool)));
        // Unlike isValidTerrainForSpawn, any cached value other than this structure's id rejects
        // here, including "0". A chunk with no entry passes.
        if (Optional.ofNullable(TERRAIN_CACHE.get(chunkpos)).map(entry -> !entry.getValue().equals(API.getValueFromPool(data.startPool))).orElse(false)) return false;
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks info: returning: true");
        return true;
    }


    /**
     * Finds where this structure starts in a chunk. A chunk already claimed by another id, or one
     * that fails the default-on extra checks, returns empty. Otherwise it builds the jigsaw stub
     * and wraps its consumer, so that cache claims and events happen when the pieces are actually
     * generated.
     */
    @Override
    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        // This id string is the value written to TERRAIN_CACHE, the key in StructuresRotations,
        // and the namespace source for mod hooks.
        String structureId = API.getValueFromPool(startPool);
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] CACHE: {}, current pos: {} {}, contains chunk: {}, value: {}", TERRAIN_CACHE, chunkPos, chunkPos.getWorldPosition(), TERRAIN_CACHE.containsKey(chunkPos), TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found");
        // isManualPlacement returns false as written, so the command branch below is skipped.
        boolean manual = isManualPlacement();

        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] findGenerationPoint called. (Manual: {})", manual);
        ServerLevel world = API.getCurWorld();
        // Without structure_rotation the angle is 0, which maps to Rotation.NONE.
        int rotation = 0;
        Optional<Integer> optionalRotation = structureRotation;
        if (optionalRotation.isPresent()) rotation = optionalRotation.get();
        if (world == null) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] findGenerationPoint warn: world is null, returning Optional.empty().");
            return Optional.empty();
        }

        // Checks the chunk's middle column at sea level. A position outside the world's build
        // height returns empty before any cache or rotation work.
        BlockPos centerPos = chunkPos.getMiddleBlockPosition(world.getSeaLevel());
        if (!world.isInWorldBounds(centerPos)) {
            LOGGER.info("[Torsarel API] findGenerationPoint centerPos is out of World bounds.");
            return Optional.empty();
        }

        Rotation rotationStep = Rotation.NONE;

        // Angles are bucketed downward, for example 135 becomes CLOCKWISE_90 and 200 becomes
        // CLOCKWISE_180. 270 maps to COUNTERCLOCKWISE_90, the same as a 270 degree clockwise turn,
        // and 0 to 89 stays NONE.
        if (rotation >= 90 && rotation < 180) rotationStep = Rotation.CLOCKWISE_90;
        else if (rotation >= 180 && rotation < 270) rotationStep = Rotation.CLOCKWISE_180;
        else if (rotation >= 270) rotationStep = Rotation.COUNTERCLOCKWISE_90;

        // A rotation is saved only when the field is present. Absent ones leave no entry, so
        // getRotationOfStructure returns null for them.
        if (!StructuresRotations.containsKey(structureId) && structureRotation.isPresent()) {
            LOGGER.info("[Torsarel API] saving rotation {} for structure: {}", rotation, structureId);
            StructuresRotations.put(structureId, rotationStep);
        }

        // Manual placement starts at the chunk's minimum X/Z at the sampled height and returns the
        // raw jigsaw stub, with no cache checks or claims.
        if (manual) {
            int startY = this.startHeight.sample(context.random(), new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));
            BlockPos blockPos = new BlockPos(chunkPos.getMinBlockX(), startY, chunkPos.getMinBlockZ());

            Optional<Structure.GenerationStub> structurePiecesGenerator = JigsawPlacement.addPieces(context, startPool, startJigsawName, size, blockPos, false, projectStartToHeightmap, maxDistanceFromCenter, PoolAliasLookup.EMPTY, DimensionPadding.ZERO, LiquidSettings.IGNORE_WATERLOGGING);
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Spawning structure with command and without any checks.");
            return structurePiecesGenerator;
        }


        // Early rejection that avoids sampling height and running jigsaw assembly for a chunk
        // already owned by another structure.
        if (TERRAIN_CACHE.containsKey(chunkPos) && !TERRAIN_CACHE.get(chunkPos).getValue().equals(API.getValueFromPool(startPool))) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Structure {} can't be spawned in {}, because it already contains: {}", API.getValueFromPool(startPool), chunkPos.getWorldPosition(), TERRAIN_CACHE.get(chunkPos).getValue());
            return Optional.empty();
        }

        // extraCheck stays true, so only the do_extra_checks clause can reject here.
        boolean extraCheck = true;
        // The start height is sampled before the checks run. The start's X/Z is the chunk's
        // minimum corner, because getWorldPosition gives that corner.
        int startY = this.startHeight.sample(context.random(), new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));
        BlockPos chunkToBlock = chunkPos.getWorldPosition();
        BlockPos blockPos = new BlockPos(chunkToBlock.getX(), startY, chunkToBlock.getZ());

        // Extra checks run unless do_extra_checks is explicitly false. The OCEAN_FLOOR_WG default
        // applies only to these checks; addPieces below still receives the original Optional
        // heightmap.
        if (((doExtraChecks.orElse(true) && !extraSpawningChecks(context, this, projectStartToHeightmap.orElse(Heightmap.Types.OCEAN_FLOOR_WG), onlyFlatTerrain.orElse(false))) || !extraCheck)) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] findGenerationPoint warn: extraSpawningCheck || isValidTerrainForSpawn returned false, returning Optional.empty().");
            return Optional.empty();
        }

        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Structure rotation: {}(original:{}).", rotationStep, rotation);
        // Passes size as the jigsaw depth and maxDistanceFromCenter as the horizontal limit, with
        // no pool aliases, zero dimension padding and waterlogging ignored. An empty result means
        // the start piece could not be placed.
        var structurePiecesGenerator = JigsawPlacement.addPieces(context, startPool, startJigsawName, size, blockPos, false, projectStartToHeightmap, maxDistanceFromCenter, PoolAliasLookup.EMPTY, DimensionPadding.ZERO, LiquidSettings.IGNORE_WATERLOGGING);
        if (structurePiecesGenerator.isEmpty()) return Optional.empty();
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] findGenerationPoint info: returning structurePiecesGenerator. (data: pos:{}, pool:{}, rotation: {}, rotation isPreset?: {})", blockPos, API.getValueFromPool(startPool), rotation, optionalRotation.isPresent());
            LOGGER.info("[Torsarel API] spawning structure %s at %s".formatted(API.getValueFromPool(startPool), chunkPos.getWorldPosition()));
        }

        Structure.GenerationStub stub = structurePiecesGenerator.get();
        BlockPos genPos = stub.position();

        // Takes the deferred piece-building consumer from the stub's Either. This expects the
        // jigsaw stub to carry a consumer on its left side; otherwise get() throws.
        var originalConsumer = stub.generator().left().get();
        // With custom_spawn true the big path is taken and the distance, flat-terrain and cache
        // checks are skipped.
        Optional<Structure.GenerationStub> result = customSpawn.orElse(false) ? getBigGenerationStub(context, genPos, originalConsumer, structureId, startPool, spawnEvent) : getGenerationStub(context, genPos, originalConsumer, structureId, maxDistanceFromCenter, onlyFlatTerrain.orElse(false));

        if (Torsarel_api.debug_mode || Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] returning result.");
        return result;
    }

    /**
     * Returns a stub at the same position whose consumer runs the jigsaw consumer through a
     * recording proxy, then post-processes every piece. Pieces are already in the real builder by
     * then, so rejected pieces are lifted 500 blocks instead of being removed. Chunks the
     * surviving pieces cover are claimed for structureId, and an onStructureSpawned event is
     * posted unless a conflict aborts the run.
     */
    private Optional<GenerationStub> getGenerationStub(GenerationContext context, BlockPos genPos, Consumer<StructurePiecesBuilder> originalConsumer, String structureId, int maxDistanceFromCenter, boolean onlyFlatTerrain) {
        Structure.GenerationStub newStub = new Structure.GenerationStub(genPos, builder -> {

            // Both lists are created inside the consumer, so each generation run starts empty and
            // tracks only its own pieces and newly claimed chunks.
            List<StructurePiece> recordedPieces = new ArrayList<>();
            List<ChunkPos> occupiedChunks = new ArrayList<>();

            // Records every piece while forwarding it to the real builder.
            StructurePiecesBuilder proxyBuilder = new StructurePiecesBuilder() {
                @Override
                public void addPiece(StructurePiece piece) {
                    recordedPieces.add(piece);
                    builder.addPiece(piece);
                }
            };

            // After this call every piece is in the real builder, so the filtering below can only
            // move pieces, not drop them.
            originalConsumer.accept(proxyBuilder);

            for (StructurePiece piece : recordedPieces) {
                BoundingBox box = piece.getBoundingBox();
                BlockPos center = API.getCenterOfBoundingBox(box);
                // A piece whose bounding-box centre lies beyond maxDistanceFromCenter from genPos,
                // as judged by API.isBeyondMaxDistance, is lifted and claims no chunks.
                if (API.isBeyondMaxDistance(center, genPos, maxDistanceFromCenter)) {
                    if (API.debugMode && Torsarel_api.dev_mode) {
                        LOGGER.info("[Torsarel API] Structure piece at {} is too away from center (maxDistance: {}, curDistance: {})", API.readebleCoordinates(genPos), maxDistanceFromCenter, Math.sqrt(genPos.distSqr(center)));
                    }
                    piece.move(0, 500, 0);
                    continue;
                }

                // Probes the live world 30 blocks below the piece centre. Air there lifts the
                // piece, and it claims no chunks.
                if (onlyFlatTerrain) {
                    if (API.isAir(API.getCurWorld(), new BlockPos(center.getX(),center.getY()-30,center.getZ()))) {
                        piece.move(0, 500, 0);
                        continue;
                    }
                }

                // The offset moves only surviving pieces, after the checks. It moves Y only, so
                // the chunk range below is the same either way.
                if (yOffset.isPresent()) {
                    LOGGER.info("[Torsarel API] applying offset {}", yOffset.get());
                    piece.move(0, yOffset.get(), 0);
                }

                // Shifting right by 4 turns block coordinates into chunk coordinates, rounding
                // down for negatives. For example, box X from -5 to 20 gives chunks -1 to 1.
                int minChunkX = box.minX() >> 4;
                int maxChunkX = box.maxX() >> 4;
                int minChunkZ = box.minZ() >> 4;
                int maxChunkZ = box.maxZ() >> 4;

                for (int cx = minChunkX; cx <= maxChunkX; cx++) {
                    for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                        ChunkPos chunkPos = new ChunkPos(cx, cz);
                        // Both flags are read before this iteration writes anything. same is false
                        // for an absent chunk because the placeholder string is compared with the
                        // id.
                        boolean contains = TERRAIN_CACHE.containsKey(chunkPos);
                        boolean same = (TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found").equals(structureId);


                        // A failed custom check moves every recorded piece up by 500, releases the
                        // chunks this pass cached and drops the structure, as an owned chunk does.
                        if ((allowCustomChecks.orElse(false) || API.defaultDoExtraChecksValue) && !API.checkChunk(chunkPos)) {
                            for (StructurePiece pieceToDelete : recordedPieces) {
                                pieceToDelete.move(0, 500, 0);
                            }
                            // Only chunks first claimed during this run are released. Chunks that
                            // were already cached under this same id keep their entries.
                            occupiedChunks.forEach(TERRAIN_CACHE::remove);
                            LOGGER.info("[Torsarel API] structure {} at {} was removed.", structureId, API.readebleCoordinates(genPos));
                            return;
                        }

                        // A new claim is also recorded in occupiedChunks so that a later conflict
                        // in this run can release it. saveChunkInCache may purge expired entries
                        // first.
                        if (!contains) {
                            if (Torsarel_api.debug_mode || Torsarel_api.dev_mode)
                                LOGGER.info("[Torsarel API] adding chunk {} to cache with value {}", chunkPos.getWorldPosition(), API.getValueFromPool(startPool));
                            saveChunkInCache(chunkPos, structureId);
                            occupiedChunks.add(chunkPos);
                        } else {
                            if (Torsarel_api.debug_mode)
                                LOGGER.info("[Torsarel API] chunk: {} in cache: {}, same: {} ({} {} {})", API.readebleCoordinates(chunkPos.getWorldPosition()), contains, same, structureId, same ? "==" : "!=", TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found");
                            // One chunk owned by a different structure id drops the whole
                            // structure and returns before the event is posted. Chunks cached
                            // earlier in this pass are released.
                            if (!same) {
                                LOGGER.warn("[Torsarel API] structure {} at {} is spawned inside other structure {}, trying to destroy structure...", structureId, API.readebleCoordinates(genPos),TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found");

                                for (StructurePiece pieceToDelete : recordedPieces) {
                                    pieceToDelete.move(0, 500, 0);
                                }
                                occupiedChunks.forEach(TERRAIN_CACHE::remove);

                                LOGGER.info("[Torsarel API] structure {} at {} was removed.", structureId, API.readebleCoordinates(genPos));
                                return;
                            }
                        }
                    }
                }
            }

            // The event carries every recorded piece, including lifted ones, and only the chunks
            // newly claimed in this run.
            onStructureSpawned event = new onStructureSpawned(recordedPieces, structureId, genPos, occupiedChunks);
            if (Torsarel_api.debug_mode || Torsarel_api.dev_mode)
                LOGGER.info("[Torsarel API] onStructureSpawned event was called at: {}", genPos);
            NeoForge.EVENT_BUS.post(event);
        });

        Optional<Structure.GenerationStub> result = Optional.of(newStub);

        if (Torsarel_api.debug_mode || Torsarel_api.dev_mode)
            LOGGER.info("[Torsarel API] onStructureSpawn1() 1:{} 2:{}", spawnEvent.isPresent(), API.getValueFromPool(startPool));
        return result;
    }

    /**
     * Custom-spawn variant that calls per-namespace hooks by reflection. API.CodeRegisteredMods
     * maps a namespace to a list whose element 0 is the receiver and element 1 a name-to-Method
     * map. customSpawn and getJigsaw run when the stub is generated; onStructureSpawn runs
     * immediately. No chunks are claimed and no onStructureSpawned event is posted here. Only
     * IllegalAccessException and InvocationTargetException are wrapped; other reflection or cast
     * errors propagate as they are.
     */
    public static Optional<GenerationStub> getBigGenerationStub(GenerationContext context, BlockPos genPos, Consumer<StructurePiecesBuilder> originalConsumer, String structureId, Holder<StructureTemplatePool> startPool, Optional<String> spawnEvent) {
        Structure.GenerationStub newStub = new Structure.GenerationStub(genPos, builder -> {
            List<StructurePiece> recordedPieces = new ArrayList<>();
            List<PoolElementStructurePiece> customPieces = new ArrayList<>();

            Map<String, Method> methods = new HashMap<>();
            String namespace;
            namespace = API.getValueFromPool(startPool).split(":")[0];
            if (API.CodeRegisteredMods.containsKey(namespace)) {
                List<Object> modData = API.CodeRegisteredMods.get(namespace);
                methods.putAll((Map<String, Method>) modData.get(1));
                if (methods.containsKey("customSpawn")) {
                    try {
                        // customSpawn(context, genPos, structureId) must return a list of
                        // pool-element pieces; they are held until the first jigsaw piece arrives.
                        customPieces.addAll((List<PoolElementStructurePiece>) methods.get("customSpawn").invoke(modData.get(0), context, genPos, structureId));
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("[Torsarel API] error: " + e);
                    }
                }
            }

            StructurePiecesBuilder proxyBuilder = new StructurePiecesBuilder() {
                @Override
                public void addPiece(StructurePiece piece) {
                    // Custom pieces go straight to the real builder and are never added to
                    // recordedPieces, so the debug loop below does not see them. If the jigsaw
                    // adds no pieces, the custom pieces are never added.
                    recordedPieces.add(piece);
                    builder.addPiece(piece);

                    // The custom pieces are added once, after the first forwarded piece.
                    if (recordedPieces.size() == 1) {
                        for (PoolElementStructurePiece customPiece : customPieces) {
                            builder.addPiece(customPiece);
                        }
                    }
                }
            };


            // getJigsaw(structureId, genPos) returns positions. At each one, the start pool is
            // generated straight into the live level with depth 7 and jigsaw blocks not kept. This
            // happens before the main jigsaw pieces are forwarded.
            if (methods.containsKey("getJigsaw")) {
                try {
                    var jigsawBlocks = (List<BlockPos>) methods.get("getJigsaw").invoke(API.CodeRegisteredMods.get(namespace).get(0), structureId, genPos);
                    ResourceLocation location = LoaderCompat.createResourceLocation(API.getValueFromPool(startPool));
                    ServerLevel level = API.getCurWorld();
                    ResourceKey<StructureTemplatePool> poolKey = ResourceKey.create(Registries.TEMPLATE_POOL, location);
                    // registryOrThrow throws if the template-pool registry is missing. A pool id
                    // missing from that registry yields null, and then no positions are generated.
                    Holder<StructureTemplatePool> pool = level.registryAccess()
                            .registryOrThrow(Registries.TEMPLATE_POOL)
                            .getHolder(poolKey)
                            .orElse(null);
                    if (pool != null) {
                        for (BlockPos jigsawBlock : jigsawBlocks) {
                            JigsawPlacement.generateJigsaw(level, pool, location, 7, jigsawBlock, false);
                        }
                    }
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException("[Torsarel API] error: " + e);
                }
            }

            // The jigsaw pieces reach the builder only now, and the first of them triggers the
            // custom pieces.
            originalConsumer.accept(proxyBuilder);


            // Diagnostic only. It logs whether each chunk covered by a recorded piece is loaded,
            // and it changes nothing.
            if (API.debugMode) {
                for (StructurePiece piece : recordedPieces) {
                    BoundingBox box = piece.getBoundingBox();
                    int minChunkX = box.minX() >> 4;
                    int maxChunkX = box.maxX() >> 4;
                    int minChunkZ = box.minZ() >> 4;
                    int maxChunkZ = box.maxZ() >> 4;


                    for (int cx = minChunkX; cx <= maxChunkX; cx++) {
                        for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                            ChunkPos chunkpos = new ChunkPos(cx, cz);
                            if (!API.getCurWorld().isLoaded(chunkpos.getWorldPosition())) {
                                LOGGER.error("[Deferred Structures] ChunkManager: chunk at {} {} is not loaded. (structure: {})", chunkpos, API.readebleCoordinates(chunkpos.getWorldPosition()), structureId);
                            } else {
                                LOGGER.info("[Deferred Structures] ChunkManager: chunk at {} {} is loaded. (structure: {})", chunkpos, API.readebleCoordinates(chunkpos.getWorldPosition()), structureId);
                            }
                        }
                    }
                }
            }
        });

        Optional<Structure.GenerationStub> result = Optional.of(newStub);

        // Unlike the hooks inside the consumer, onStructureSpawn(spawnEvent, context) is invoked
        // right now, during findGenerationPoint, before any piece is built.
        if (spawnEvent.isPresent()) {
            String namespace = API.getValueFromPool(startPool).split(":")[0];
            if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn2() namespace: {}", namespace);
            if (API.CodeRegisteredMods.containsKey(namespace)) {
                if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn3()");

                List<Object> modData = API.CodeRegisteredMods.get(namespace);
                Map<String, Method> methods = (Map<String, Method>) modData.get(1);

                if (methods.containsKey("onStructureSpawn")) {
                    if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn4()");
                    try {
                        if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn5()");
                        methods.get("onStructureSpawn").invoke(modData.get(0), spawnEvent.get(), context);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("[Deferred Structures] error: " + e);
                    }
                }
            }
        }

        return result;
    }


    /**
     * Returns true for a chunk with no cache entry, or one whose cached value is "0" or this
     * structure's id; any other owner gives false. The result is boxed but never null.
     */
    public static Boolean isValidTerrainForSpawn(ServerLevel world, ChunkPos chunkPos, TorsarelStructureExtra data) {
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] isValidTerrainForSpawn called. (ChunkPos:%s, World: %s)".formatted(chunkPos, world));


        if (TERRAIN_CACHE.containsKey(chunkPos)) {
            if (Torsarel_api.debug_mode)
                LOGGER.info("[Torsarel API] isValidTerrainForSpawn info: returning cached value: %s.".formatted(TERRAIN_CACHE.get(chunkPos).getValue().equals("0") || TERRAIN_CACHE.get(chunkPos).getValue().equals(API.getValueFromPool(data.startPool))));
            return TERRAIN_CACHE.get(chunkPos).getValue().equals("0") || TERRAIN_CACHE.get(chunkPos).getValue().equals(API.getValueFromPool(data.startPool));
        }

        return true;
    }

    @Override
    public StructureType<?> type() {
        return Torsarel_api.TORSAREL_STRUCTURES_EXTRA.get();
    }

    /**
     * Always false, which disables the manual-placement branch in findGenerationPoint.
     */
    public static boolean isManualPlacement() {
        return false;
    }

    /**
     * The purge runs only when the size is strictly greater than MAX_CACHE. It removes only
     * expired entries, so the map can stay above the limit. put then replaces any existing entry
     * for the chunk with a fresh timestamp.
     */
    public static void saveChunkInCache(ChunkPos chunk, String value) {
        if (TERRAIN_CACHE.size() > Torsarel_api.MAX_CACHE) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] cache is full. calling clearCache()");
            clearCache();
        }
        TERRAIN_CACHE.put(chunk, new StructureCacheEntry(value));
    }

    /**
     * Removes entries whose age, the current millisecond time minus getTime(), is greater than
     * MAX_AGE. An entry exactly MAX_AGE old is kept.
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
     * Returns true if any chunk the box overlaps is cached under a different id. Chunks that are
     * not cached, or are owned by structureID, do not count. Chunk bounds use the same shift-by-4
     * rounding as piece claiming.
     */
    public static Boolean boxContainsStructures(BoundingBox box, String structureID) {
        int minChunkX = box.minX() >> 4;
        int maxChunkX = box.maxX() >> 4;
        int minChunkZ = box.minZ() >> 4;
        int maxChunkZ = box.maxZ() >> 4;


        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                ChunkPos chunkPos = new ChunkPos(cx, cz);
                boolean contains = TERRAIN_CACHE.containsKey(chunkPos);
                boolean same = (TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found").equals(structureID);
                if (contains && !same) return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no rotation was stored for the id, either because the structure had no
     * structure_rotation or because findGenerationPoint has not run for it yet.
     */
    public static Rotation getRotationOfStructure(String id) {
        return StructuresRotations.getOrDefault(id, null);
    }
}
