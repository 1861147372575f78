// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public abstract class StructurePlacement {
    private final Vec3i locateOffset;
    private final FrequencyReductionMethod frequencyReductionMethod;
    private final float frequency;
    private final int salt;

    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt) {
        this.locateOffset = locateOffset;
        this.frequencyReductionMethod = frequencyReductionMethod;
        this.frequency = frequency;
        this.salt = salt;
    }

    protected Vec3i locateOffset() { return locateOffset; }
    protected FrequencyReductionMethod frequencyReductionMethod() { return frequencyReductionMethod; }
    protected float frequency() { return frequency; }
    protected int salt() { return salt; }

    /** Whether a structure of this placement starts in the chunk; a frequency below 1 is not applied by this stand-in. */
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) { return isPlacementChunk(state, chunkX, chunkZ); }

    protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ);

    public abstract StructurePlacementType<?> type();

    public enum FrequencyReductionMethod { DEFAULT, LEGACY_TYPE_1, LEGACY_TYPE_2, LEGACY_TYPE_3 }
}
