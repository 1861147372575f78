/*
 * Places at most one structure start per square region of spacing×spacing chunks, as a
 * JSON-defined placement with spacing, separation and salt. The stored values stay as decoded;
 * spacing() and separation() scale them by API.structuresDistanceMultiplier on every call.
 * getPotentialStructureChunk uses those scaled values to pick the region's start chunk.
 * isPlacementChunk accepts a chunk only when it equals that pick.
 */
package org.torsarel.torsarel_api.structures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Torsarel_api;

/**
 * Random spread placement (one start per region of spacing chunks) whose spacing and separation are
 * scaled by StructuresRarityMultiplier (API.structuresDistanceMultiplier).
 */
public class DistanceBasedStructurePlacement extends StructurePlacement {
    /**
     * Both distances decode within 0..4096; the constructor then rejects any pair where spacing is
     * not larger than separation, such as 0 and 0.
     */
    public static final MapCodec<DistanceBasedStructurePlacement> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    Codec.intRange(0, 4096).fieldOf("spacing").forGetter(placement -> placement.spacing),
                    Codec.intRange(0, 4096).fieldOf("separation").forGetter(placement -> placement.separation),
                    Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(placement -> placement.salt())
            ).apply(instance, DistanceBasedStructurePlacement::new));

    private final int spacing;
    private final int separation;

    public DistanceBasedStructurePlacement(int spacing, int separation, int salt) {
        // A frequency of 1.0 with no locate offset leaves the choice of chunk entirely to
        // isPlacementChunk.
        super(Vec3i.ZERO, FrequencyReductionMethod.DEFAULT, 1.0F, salt);
        if (spacing <= separation) throw new IllegalArgumentException("[Torsarel API] spacing has to be larger than separation");
        this.spacing = spacing;
        this.separation = separation;
    }

    // values from the JSON, multiplied on use so that a config change applies to every placement
    public int spacing() {
        // Example: spacing 32 at multiplier 2.0 gives 64; at 0.01 it rounds to 0 and is raised to
        // 1, so every chunk forms its own region.
        return Math.max(1, (int) Math.round(spacing * API.structuresDistanceMultiplier));
    }

    public int separation() {
        // Clamping to spacing() - 1 keeps the range in getPotentialStructureChunk at 1 or more,
        // which nextInt needs. Example: separation 8 at 2.0 gives 16 against spacing 64, a range
        // of 48.
        return Math.min(spacing() - 1, (int) Math.round(separation * API.structuresDistanceMultiplier));
    }

    public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
        int spacing = spacing();
        // floorDiv keeps negative chunks in the right region: chunk -1 with spacing 64 lands in
        // region -1, which covers chunks -64 to -1.
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        // The zero seed is replaced at once by setLargeFeatureWithSalt. The pick therefore depends
        // only on world seed, region and salt, and every chunk of a region computes the same
        // start.
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureWithSalt(seed, regionX, regionZ, this.salt());
        int range = spacing - separation();
        // x is drawn before z; swapping the two draws would move every start.
        return new ChunkPos(regionX * spacing + random.nextInt(range), regionZ * spacing + random.nextInt(range));
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        ChunkPos chunkPos = getPotentialStructureChunk(state.getLevelSeed(), chunkX, chunkZ);
        return chunkPos.x == chunkX && chunkPos.z == chunkZ;
    }

    @Override
    public StructurePlacementType<?> type() {
        return Torsarel_api.DISTANCE_BASED_STRUCTURE_PLACEMENT.get();
    }
}
