// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen;

/** The noise state of a world; the flat stand-in world needs none. */
public final class RandomState {
}
