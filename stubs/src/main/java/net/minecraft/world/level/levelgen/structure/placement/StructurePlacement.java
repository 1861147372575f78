// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public abstract class StructurePlacement {
    private final int salt;

    /**
     * Keeps only salt; Minecraft also keeps offset, method, frequency.
     */
    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt) {
        this.salt = salt;
    }

    protected int salt() { return salt; }

    /** Whether a structure of this placement starts in the chunk; a frequency below 1 is not applied by this stand-in. */
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) { return isPlacementChunk(state, chunkX, chunkZ); }

    protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ);

    public abstract StructurePlacementType<?> type();

    public enum FrequencyReductionMethod { DEFAULT }
}
