/*
 * Chestplate armor item that asks subclass hooks once, at construction, for its texture string and
 * model, then returns the cached values from its getters.
 */
package org.torsarel.torsarel_api.data.armor;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;

import org.torsarel.torsarel_api.data.BModel;

public abstract class SimpleChestPlate extends ArmorItem {
    private final String texture;
    private final BModel model;

    public SimpleChestPlate(ArmorMaterial pMaterial, Item.Properties pProperties) {
        super(pMaterial, Type.CHESTPLATE, pProperties);
        // These hooks are called from the base constructor, so subclass fields are still unset
        // here, and onInit runs only once both values are stored.
        this.texture = initTexture();
        this.model = initModel();

        onInit();
    }

    protected abstract String initTexture();

    protected abstract BModel initModel();

    protected void onInit(){}

    public String getTexture() {
        return texture;
    }

    public BModel getModel() {
        return model;
    }

}
