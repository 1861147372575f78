/*
 * On the client mod bus, registers rendering extensions so each BArmorItem listed in
 * BArmorItem.ARMORS draws its armor with a model supplied by the item itself.
 */
package org.torsarel.torsarel_api.events;

import com.mojang.logging.LogUtils;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import org.torsarel.torsarel_api.data.armor.BArmorItem;
import org.slf4j.Logger;

@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ClientEventsHandler {
    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
        LOGGER.info("[Torsarel API] registerItemExtensions()");
        // Only items already in ARMORS when this event fires get an extension; each registration
        // covers exactly one item.
        for (BArmorItem item : BArmorItem.ARMORS) {
            // A new anonymous extension per item captures that loop variable, so each armor piece
            // resolves its own model.
            event.registerItem(new IClientItemExtensions() {
                @Override
                public HumanoidModel getHumanoidArmorModel(LivingEntity entityLiving,
                                                           ItemStack itemStack,
                                                           EquipmentSlot armorSlot,
                                                           HumanoidModel original) {
                    // Asks the item's model for a humanoid model whenever this hook is called,
                    // handing it the entity, stack, slot and vanilla original.
                    return item.getModel().createModel(entityLiving, itemStack, armorSlot, original);
                }
            }, new Item[]{item});
        }
    }
}
