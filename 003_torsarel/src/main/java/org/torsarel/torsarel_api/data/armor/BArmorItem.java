/*
 * Armor item that takes its texture path from getTexture and its model from the subclass's
 * BEntityModel. The item extension registered in initializeClient asks createModel for the model,
 * which builds it once. Each later call refreshes that shared model from the current wearer.
 */
package org.torsarel.torsarel_api.data.armor;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.torsarel.torsarel_api.data.BEntityModel;

public abstract class BArmorItem extends ArmorItem {
    private BEntityModel model;
    
    public HumanoidModel<?> cacheModel;

    protected BArmorItem(String name, String modid, BArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }

    public abstract String getTexture();

    public abstract BEntityModel getModel();

    /**
     * Builds the model on the first call and returns that same instance afterwards, so the entity,
     * stack and slot passed on later calls are ignored and every wearer shares one model.
     */
    public HumanoidModel<?> createModel(LivingEntity entity, ItemStack itemStack, EquipmentSlot slot, HumanoidModel<?> defaultModel) {
        if (cacheModel == null) {
            cacheModel = getModel().createModel(entity, itemStack, slot, defaultModel);
        }
        return cacheModel;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            @OnlyIn(Dist.CLIENT)
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                HumanoidModel<?> model = createModel(livingEntity, itemStack, equipmentSlot, original);
                // Because the model is shared, values from the current living entity and the
                // original model are copied onto it on each call, so one wearer's values don't
                // carry over to the next.
                model.f_102817_ = livingEntity.m_6144_();
                model.f_102609_ = original.f_102609_;
                model.f_102610_ = livingEntity.m_6162_();
                return model;
            }
        });
    }

    /**
     * Every slot and layer type gets the same texture path.
     */
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return getTexture();
    }
}
