/*
 * Chainable wrapper around vanilla block properties that also carries settings the vanilla builder
 * lacks: a rotation choice, an optional menu title and fire values. Physical setters forward to
 * the wrapped builder and keep its result. build hands that builder to the block constructor, and
 * BBlock reads the extra settings through the getters whenever fire or interaction queries come
 * in.
 */
package org.torsarel.torsarel_api.data.blocks;

import java.util.function.ToIntFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.torsarel.torsarel_api.data.BText;

public class BBlockProperties {
    private BlockBehaviour.Properties properties;
    private BRotation rotation = BRotation.NONE;
    /**
     * Stays false until a setMenu overload is called; each overload sets the flag and the title
     * together.
     */
    private boolean opensMenu = false;
    private Component menuTitle = Component.literal("");
    private boolean isFlammable = false;
    /**
     * The defaults of 20 and 5 apply whenever setFlammability or setFireSpreadSpeed is not called;
     * they are independent of isFlammable.
     */
    private int flammability = 20;
    private int fireSpreadSpeed = 5;

    public BBlockProperties() {
        this.properties = BlockBehaviour.Properties.of();
    }

    public BBlockProperties(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    /**
     * Returns the wrapped builder itself, not a snapshot; BBlock passes it straight to Block's
     * constructor, so all setters belong before the block is made.
     */
    public BlockBehaviour.Properties build() {
        return this.properties;
    }


    /* add properties */
    public BBlockProperties setProperties(BlockBehaviour.Properties properties) {
        this.properties = properties;
        return this;
    }

    public BBlockProperties setDestroyTime(float destroyTime) {
        this.properties = this.properties.destroyTime(destroyTime);
        return this;
    }

    public BBlockProperties setExplosionResistance(float explosionResistance) {
        this.properties = this.properties.explosionResistance(explosionResistance);
        return this;
    }

    public BBlockProperties setJumpFactor(float jumpFactor) {
        this.properties = this.properties.jumpFactor(jumpFactor);
        return this;
    }

    public BBlockProperties setIgnitedByLava() {
        this.properties = this.properties.ignitedByLava();
        return this;
    }

    public BBlockProperties setLiquid() {
        this.properties = this.properties.liquid();
        return this;
    }

    public BBlockProperties setSound(SoundType soundType) {
        this.properties = this.properties.sound(soundType);
        return this;
    }

    public BBlockProperties setLuminance(ToIntFunction<BlockState> luminance) {
        this.properties = this.properties.lightLevel(luminance);
        return this;
    }

    /**
     * Gives the same light level to every state, e.g. 15 for a block that is lit regardless of its
     * state.
     */
    public BBlockProperties setLuminance(int luminance) {
        this.properties = this.properties.lightLevel(state -> luminance);
        return this;
    }

    public BBlockProperties setNoOcclusion() {
        this.properties = this.properties.noOcclusion();
        return this;
    }

    public BBlockProperties setRotation(BRotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public BRotation getRotation() {
        return this.rotation;
    }

    /**
     * The string is used as a translation key, not shown literally.
     */
    public BBlockProperties setMenu(String menuTitle) {
        this.opensMenu = true;
        this.menuTitle = Component.translatable(menuTitle);
        return this;
    }

    public BBlockProperties setMenu(Component menuTitle) {
        this.opensMenu = true;
        this.menuTitle = menuTitle;
        return this;
    }

    public BBlockProperties setMenu(BText menuTitle) {
        this.opensMenu = true;
        this.menuTitle = menuTitle.getComponent();
        return this;
    }

    public boolean hasMenu() {
        return this.opensMenu;
    }

    public Component getMenuTitle() {
        return this.menuTitle;
    }

    /**
     * Answers BBlock.isFlammable; flammability and spread speed are returned whether or not this
     * flag is set.
     */
    public BBlockProperties setFlammable(boolean flammable) {
        this.isFlammable = flammable;
        return this;
    }

    public boolean isFlammable() {
        return this.isFlammable;
    }

    public BBlockProperties setFlammability(int flammability) {
        this.flammability = flammability;
        return this;
    }

    public int getFlammability() {
        return this.flammability;
    }

    public BBlockProperties setFireSpreadSpeed(int fireSpreadSpeed) {
        this.fireSpreadSpeed = fireSpreadSpeed;
        return this;
    }

    public int getFireSpreadSpeed() {
        return this.fireSpreadSpeed;
    }
}
