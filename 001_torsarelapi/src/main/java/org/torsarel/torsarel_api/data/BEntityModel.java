/*
 * Abstract hook whose subclasses supply the HumanoidModel to draw for a living entity wearing an
 * item stack in a given equipment slot, starting from the original model; all subclasses share one
 * logger.
 */
package org.torsarel.torsarel_api.data;

import com.mojang.logging.LogUtils;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

public abstract class BEntityModel<T extends EntityModel<?>> {
    public static final Logger LOGGER = LogUtils.getLogger();
    public abstract HumanoidModel<?> createModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel original);
}
