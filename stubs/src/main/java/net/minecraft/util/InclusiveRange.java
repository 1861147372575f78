// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.util;

/**
 * No check that the minimum is not above the maximum, unlike Minecraft, whose constructor throws.
 */
public record InclusiveRange<T extends Comparable<T>>(T minInclusive, T maxInclusive) {
}
