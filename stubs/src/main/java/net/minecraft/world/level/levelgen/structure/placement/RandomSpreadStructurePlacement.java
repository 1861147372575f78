// Stand-in for Minecraft 1.21.1: the game's plain random_spread placement (one start per region of spacing chunks).
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.intRange(0, 4096).fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing),
            Codec.intRange(0, 4096).fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation),
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(RandomSpreadStructurePlacement::salt)
    ).apply(instance, RandomSpreadStructurePlacement::new));

    private final int spacing;
    private final int separation;

    private RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
        super(Vec3i.ZERO, FrequencyReductionMethod.DEFAULT, 1.0F, salt);
        // Spacing that is not above separation throws here, even while decoding; the game's codec
        // reports it as a DataResult error instead.
        if (spacing <= separation) throw new IllegalArgumentException("spacing has to be larger than separation");
        this.spacing = spacing;
        this.separation = separation;
    }

    public int spacing() { return spacing; }
    public int separation() { return separation; }

    /** The region's start: the region of spacing chunks holding the chunk, offset at random by less than spacing - separation. */
    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureWithSalt(state.getLevelSeed(), regionX, regionZ, salt());
        // Offsets are always uniform; the game also offers a triangular spread_type, which this
        // codec does not read.
        return chunkX == regionX * spacing + random.nextInt(spacing - separation) && chunkZ == regionZ * spacing + random.nextInt(spacing - separation);
    }

    @Override
    public StructurePlacementType<?> type() { return StructurePlacementType.RANDOM_SPREAD; }
}
