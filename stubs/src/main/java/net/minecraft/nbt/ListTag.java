// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte getId() { return 9; }
    /**
     * An index out of range throws here, unlike the game, which returns an empty compound.
     */
    public CompoundTag getCompound(int index) { return get(index) instanceof CompoundTag t ? t : new CompoundTag(); }
}
