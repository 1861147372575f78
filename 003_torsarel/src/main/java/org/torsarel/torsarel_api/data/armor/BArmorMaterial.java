/*
 * Armor material whose per-type durability and defense live in two four-entry arrays. Both arrays
 * start from defaults and are changed through chainable setters that return this. The
 * ArmorMaterial getters read these arrays and the other fields back.
 */
package org.torsarel.torsarel_api.data.armor;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Blocks;

public class BArmorMaterial implements ArmorMaterial {
    public String     name;
    /**
     * Indexed by the slot index that an armor type maps to, so the four entries must follow that
     * slot order; the same holds for defense.
     */
    public int[]      durability;
    public int[]      defense;
    public SoundEvent equipSound;
    public Ingredient repairIngredient;

    public BArmorMaterial(String name) {
        this.name = name;
        // Defaults
        this.durability = new int[]{130, 150, 160, 110};
        this.defense = new int[]{4, 10, 12, 4};
        this.equipSound = SoundEvents.f_271165_;
        this.repairIngredient = Ingredient.m_43927_(new ItemStack(Blocks.f_50075_));
    }

    public BArmorMaterial setDurabilityForType(ArmorItem.Type type, int durability) {
        // Writes into the current array, so setDurability(200) then setDurabilityForType(t, 300)
        // leaves three entries at 200 and one at 300, while the reverse order ends with all four
        // at 200.
        this.durability[type.m_266308_().m_20749_()] = durability;
        return this;
    }

    public BArmorMaterial setDurability(int durability) {
        this.durability = new int[]{durability, durability, durability, durability};
        return this;
    }

    public BArmorMaterial setDefenseForType(ArmorItem.Type type, int defense) {
        this.defense[type.m_266308_().m_20749_()] = defense;
        return this;
    }

    public BArmorMaterial setDefense(int defense) {
        this.defense = new int[]{defense, defense, defense, defense};
        return this;
    }

    public BArmorMaterial setEquipSound(SoundEvent sound) {
        this.equipSound = sound;
        return this;
    }

    public BArmorMaterial setRepairIngredient(Ingredient ingredient) {
        this.repairIngredient = ingredient;
        return this;
    }

    public BArmorMaterial setRepairIngredient(ItemStack stack) {
        this.repairIngredient = Ingredient.m_43927_(stack);
        return this;
    }

    public int m_266425_(ArmorItem.Type type) {
        return this.durability[type.m_266308_().m_20749_()];
    }

    public int m_7366_(ArmorItem.Type type) {
        return this.defense[type.m_266308_().m_20749_()];
    }

    /**
     * Returns zero for every material, and no setter changes it; the same holds for the two float
     * getters below.
     */
    public int m_6646_() {
        return 0;
    }

    public SoundEvent m_7344_() {
        return this.equipSound;
    }

    public Ingredient m_6230_() {
        return this.repairIngredient;
    }

    public String m_6082_() {
        return this.name;
    }

    public float m_6651_() {
        return 0;
    }

    public float m_6649_() {
        return 0;
    }
}
