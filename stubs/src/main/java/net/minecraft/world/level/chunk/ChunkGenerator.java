// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/** The plain flat generator: stone up to the surface height, air above, the same in every column. */
public class ChunkGenerator {
    private final int surfaceY;

    public ChunkGenerator(int surfaceY) { this.surfaceY = surfaceY; }

    public int getMinY() { return -64; }
    public int getGenDepth() { return 384; }
    public int getSeaLevel() { return 63; }
    /**
     * Ignores every argument; the game's generators use the type and column.
     */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) { return surfaceY; }
    public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) { return getBaseHeight(x, z, type, level, randomState); }
    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) { return getBaseHeight(x, z, type, level, randomState) - 1; }
}
