// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.EMPTY;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public ItemStack getMainHandItem() { return mainHand; }
    /**
     * Ignores OFF_HAND, which Minecraft stores in the offhand slot.
     */
    public void setItemInHand(net.minecraft.world.InteractionHand hand, ItemStack stack) { if (hand == net.minecraft.world.InteractionHand.MAIN_HAND) mainHand = stack; }
}
