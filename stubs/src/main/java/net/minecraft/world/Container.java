// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack stack);
    default void startOpen(Player player) { }
    default void stopOpen(Player player) { }
}
