// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries while saving and loading; the world's RegistryAccess is one. */
    interface Provider { }
}
