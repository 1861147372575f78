// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;
    byte getId();
}
