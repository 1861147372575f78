/*
 * Holds mutable tool stats for a Tier, with defaults of 100 uses, speed 2.0, attack bonus 4.0, no
 * repair item and the diamond-tool incorrect-blocks tag. Each stat has a plain setter and a
 * setAndGet form that returns this for chaining. The Tier getters read the fields directly at call
 * time, so they return whatever was last set.
 */
package org.torsarel.torsarel_api.data.tools;

import java.util.Optional;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public class BToolTier implements Tier {
    public int uses = 100, level = 1, enchantmentValue = 0;
    public float speed = 2.0f, attackBonus = 4.0f;
    /**
     * Empty means no custom reach; BSwordItem then adds a reach modifier of 0.0.
     */
    public Optional<Double> CUSTOM_ENTITY_REACH_DISTANCE = Optional.empty();
    /**
     * Ingredient.of() with no items matches nothing, so by default no item repairs the tool.
     */
    public Ingredient repairIngredient = Ingredient.of();
    public TagKey<Block> incorrectBlocksForDrops = BlockTags.INCORRECT_FOR_DIAMOND_TOOL;

    /**
     * Optional.of throws NullPointerException for null, so pass a value; the Optional stays
     * present after this.
     */
    public void setReachDistance(Double distance) {
        this.CUSTOM_ENTITY_REACH_DISTANCE = Optional.of(distance);
    }
    public void setDurability(int durability) { this.uses = durability; }
    /**
     * Speed and attack bonus are taken as int and widened to the float fields, so fractional
     * values cannot be set here.
     */
    public void setSpeed(int speed) { this.speed = speed; }
    public void setAttackBonus(int attackBonus) { this.attackBonus = attackBonus; }
    public void setLevel(int level) { this.level = level; }
    public void setEnchantmentValue(int enchantmentValue) { this.enchantmentValue = enchantmentValue; }
    public void setRepairIngredient(Ingredient repairIngredient) { this.repairIngredient = repairIngredient; }
    /**
     * Builds an ingredient matching just this one stack.
     */
    public void setRepairIngredient(ItemStack stack) { this.repairIngredient = Ingredient.of(stack); }
    public void setIncorrectBlocksForDrops(TagKey<Block> incorrectBlocksForDrops) {
        this.incorrectBlocksForDrops = incorrectBlocksForDrops;
    }

    /**
     * The setAndGet methods mirror the setters above but return this, e.g. new
     * BToolTier().setAndGetDurability(500).setAndGetSpeed(8).
     */
    public BToolTier setAndGetReachDistance(Double distance) {
        this.CUSTOM_ENTITY_REACH_DISTANCE = Optional.of(distance);
        return this;
    }
    public BToolTier setAndGetDurability(int durability) {
        this.uses = durability;
        return this;
    }
    public BToolTier setAndGetSpeed(int speed) {
        this.speed = speed;
        return this;
    }
    public BToolTier setAndGetAttackBonus(int attackBonus) {
        this.attackBonus = attackBonus;
        return this;
    }
    public BToolTier setAndGetLevel(int level) {
        this.level = level;
        return this;
    }
    public BToolTier setAndGetEnchantmentValue(int enchantmentValue) {
        this.enchantmentValue = enchantmentValue;
        return this;
    }
    public BToolTier setAndGetRepairIngredient(Ingredient repairIngredient) {
        this.repairIngredient = repairIngredient;
        return this;
    }
    public BToolTier setAndGetRepairIngredient(ItemStack stack) {
        this.repairIngredient = Ingredient.of(stack);
        return this;
    }
    public BToolTier setAndGetIncorrectBlocksForDrops(TagKey<Block> incorrectBlocksForDrops) {
        this.incorrectBlocksForDrops = incorrectBlocksForDrops;
        return this;
    }


    /**
     * Not part of Tier; returns the same Optional object held in the field.
     */
    public Optional<Double> getReachDistance() { return CUSTOM_ENTITY_REACH_DISTANCE; }
    @Override public int getUses() { return uses; }
    @Override public float getSpeed() { return speed; }
    @Override public float getAttackDamageBonus() { return attackBonus; }
    @Override public TagKey<Block> getIncorrectBlocksForDrops() { return incorrectBlocksForDrops; }
    @Override public int getEnchantmentValue() { return enchantmentValue; }
    @Override public Ingredient getRepairIngredient() { return repairIngredient; }
}
