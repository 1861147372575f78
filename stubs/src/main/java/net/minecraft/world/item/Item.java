// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxDamage;
    private final ItemAttributeModifiers attributeModifiers;

    public Item(Properties properties) {
        this.maxDamage = properties.maxDamage;
        this.attributeModifiers = properties.attributeModifiers;
    }

    @Override public Item asItem() { return this; }
    /**
     * Returns the item's own durability and ignores the stack, while Minecraft reads the stack's
     * max-damage component.
     */
    public int getMaxDamage(ItemStack stack) { return maxDamage; }
    public ItemAttributeModifiers getDefaultAttributeModifiers() { return attributeModifiers; }

    /** NeoForge's IItemExtension hook: the armor texture for a worn piece, null for the default. */
    public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) { return null; }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id != null ? id.toString() : getClass().getSimpleName();
    }

    public static class Properties {
        int maxDamage;
        ItemAttributeModifiers attributeModifiers = ItemAttributeModifiers.EMPTY;

        /**
         * Sets only durability, whereas Minecraft also limits the stack size to one.
         */
        public Properties durability(int durability) { this.maxDamage = durability; return this; }
        public Properties attributes(ItemAttributeModifiers modifiers) { this.attributeModifiers = modifiers; return this; }
    }
}
