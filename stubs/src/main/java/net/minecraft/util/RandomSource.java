// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    static RandomSource create(long seed) { return new LegacyRandomSource(seed); }
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
}
