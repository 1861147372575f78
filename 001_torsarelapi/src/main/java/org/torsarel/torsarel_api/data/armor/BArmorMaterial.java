/*
 * Mutable builder for armor materials: setters chain by returning this, and build wraps a fresh
 * vanilla ArmorMaterial in a direct Holder from the current defense map, enchantment value, sound,
 * layers, toughness and knockback resistance. Durability is kept alongside but left out of the
 * built material, so the armor item applies it through its item properties. Getters return the
 * live fields, so changing a returned map alters later builds.
 */
package org.torsarel.torsarel_api.data.armor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.torsarel.torsarel_api.LoaderCompat;

public class BArmorMaterial {
    private String name;
    /**
     * durability is not part of the built material: BArmorItem passes its type's value to
     * Item.Properties.durability.
     */
    private Map<ArmorItem.Type, Integer> durability = new EnumMap<>(ArmorItem.Type.class);
    private Map<ArmorItem.Type, Integer> defense    = new EnumMap<>(ArmorItem.Type.class);
    private Holder<SoundEvent> equipSound                  = Holder.direct(SoundEvents.EMPTY);
    private float toughness                         = 0.0f;
    private float knockbackResistance               = 0.0f;
    private int enchantmentValue                    = 9;
    private Ingredient repairIngredient;
    private List<ArmorMaterial.Layer> layers                       = new ArrayList<>();

    public BArmorMaterial(String name) {
        this.name = name;
        // The default layer is named from the material name alone, via the one-argument
        // createResourceLocation.
        this.layers = List.of(new ArmorMaterial.Layer(LoaderCompat.createResourceLocation(name)));
        // Defaults cover all five armor types, BODY included, so every per-type lookup finds a
        // value until it is overwritten.
        this.durability.put(ArmorItem.Type.HELMET, 110);
        this.durability.put(ArmorItem.Type.CHESTPLATE, 160);
        this.durability.put(ArmorItem.Type.LEGGINGS, 150);
        this.durability.put(ArmorItem.Type.BOOTS, 130);
        this.durability.put(ArmorItem.Type.BODY, 160);
        // Defense defaults add up to 30 across the four worn pieces (4+12+10+4); BODY gets 12 on
        // its own.
        this.defense.put(ArmorItem.Type.HELMET, 4);
        this.defense.put(ArmorItem.Type.CHESTPLATE, 12);
        this.defense.put(ArmorItem.Type.LEGGINGS, 10);
        this.defense.put(ArmorItem.Type.BOOTS, 4);
        this.defense.put(ArmorItem.Type.BODY, 12);
    }

    public BArmorMaterial setDurabilityForType(ArmorItem.Type type, int durability) {
        this.durability.put(type, durability);
        return this;
    }

    /**
     * Writes one value into every armor type, e.g. setDurability(200) makes both helmet and body
     * 200, overriding earlier per-type calls.
     */
    public BArmorMaterial setDurability(int durability) {
        for (ArmorItem.Type type : ArmorItem.Type.values()) {
            this.durability.put(type, durability);
        }
        return this;
    }

    public BArmorMaterial setDefenseForType(ArmorItem.Type type, int defense) {
        this.defense.put(type, defense);
        return this;
    }

    public BArmorMaterial setDefense(int defense) {
        for (ArmorItem.Type type : ArmorItem.Type.values()) {
            this.defense.put(type, defense);
        }
        return this;         
    }

    public BArmorMaterial setEquipSound(Holder<SoundEvent> equipSound) {
        this.equipSound = equipSound;
        return this;
    }

    public BArmorMaterial setToughness(float toughness) {
        this.toughness = toughness;
        return this;
    }

    public BArmorMaterial setKnockbackResistance(float knockbackResistance) {
        this.knockbackResistance = knockbackResistance;
        return this;
    }

    public BArmorMaterial setEnchantmentValue(int enchantmentValue) {
        this.enchantmentValue = enchantmentValue;
        return this;
    }

    /**
     * Stores the list as given; a later addLayer copies it before adding, so the caller's list is
     * left unchanged by that call.
     */
    public BArmorMaterial setLayers(List<ArmorMaterial.Layer> layers) {
        this.layers = layers;
        return this;
    }

    public BArmorMaterial addLayer(ArmorMaterial.Layer layer) {
        // the current list may be immutable (List.of), so copy before adding
        this.layers = new ArrayList<>(this.layers);
        this.layers.add(layer);
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a chain.
     */
    public void setRepairIngredient(ItemStack itemStack) {
        this.repairIngredient = Ingredient.of(itemStack);
    }

    public void setRepairIngredient(Ingredient ingredient) {
        this.repairIngredient = ingredient;
    }

    /**
     * Each call yields a new material. The repair supplier reads the field when invoked, so a
     * setRepairIngredient made after build still shows up in that built material, and repair
     * yields null if the ingredient was never set.
     */
    public Holder<ArmorMaterial> build() {

        return Holder.direct(new ArmorMaterial(this.defense, this.enchantmentValue,
                this.equipSound, () -> repairIngredient, this.layers, this.toughness, this.knockbackResistance));
    }

    /**
     * Live map: edits made through it change what the next build passes to ArmorMaterial.
     */
    public Map<ArmorItem.Type, Integer> getDefense() {
        return this.defense;
    }

    public Map<ArmorItem.Type, Integer> getDurability() {
        return this.durability;
    }

    public Holder<SoundEvent> getEquipSound() {
        return this.equipSound;
    }

    public float getToughness() {
        return this.toughness;
    }

    public float getKnockbackResistance() {
        return this.knockbackResistance;
    }

    public int getEnchantmentValue() {
        return this.enchantmentValue;
    }

    public List<ArmorMaterial.Layer> getLayers() {
        return this.layers;
    }

    public Ingredient getRepairIngredient() {
        return this.repairIngredient;
    }

    public String getName() {
        return name;
    }


}
