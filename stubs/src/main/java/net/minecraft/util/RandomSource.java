// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.util;

public interface RandomSource {
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
}
