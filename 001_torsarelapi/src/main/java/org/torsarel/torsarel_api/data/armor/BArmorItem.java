/*
 * Armor item base that builds its vanilla material from a BArmorMaterial, adds each instance to
 * the static ARMORS list and takes its worn texture from getTexture.
 */
package org.torsarel.torsarel_api.data.armor;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.torsarel_api.data.BEntityModel;
import org.slf4j.Logger;

public abstract class BArmorItem extends ArmorItem {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final List<BArmorItem> ARMORS = new ArrayList<>();

    /**
     * setLayers changes the passed material itself, giving it one modid:name layer before build,
     * so afterwards a material shared by several items holds the last item's layer; durability is
     * read from the material for this armor type.
     */
    protected BArmorItem(String name, String modid, BArmorMaterial material, Type type, Properties properties) {
        super(material
                .setLayers(List.of(new ArmorMaterial.Layer(LoaderCompat.createResourceLocation(modid, name))))
                .build(), type, properties.durability(material.getDurability().get(type)));
        ARMORS.add(this);
    }

    public abstract String getTexture();
    public abstract BEntityModel getModel();
    public abstract Item getItem();

    @Override
    public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) {
        // Same texture for every slot, layer and inner or outer model; none of the arguments are
        // read.
        return LoaderCompat.createResourceLocation(getTexture());
    }
}
