// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.phys;

/** Where a player's click hit a block; the mod only passes it on. */
public class BlockHitResult {
}
