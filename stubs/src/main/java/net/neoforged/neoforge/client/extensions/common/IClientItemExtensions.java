// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    /**
     * One hook, with registrations in a plain map; NeoForge's interface has many more hooks.
     */
    IClientItemExtensions DEFAULT = new IClientItemExtensions() { };
    /** The extensions registered through RegisterClientExtensionsEvent. */
    Map<Item, IClientItemExtensions> EXTENSIONS = new HashMap<>();

    static IClientItemExtensions of(Item item) { return EXTENSIONS.getOrDefault(item, DEFAULT); }

    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) { return original; }
}
