/*
 * Chainable builder that gathers vanilla block properties plus the extras BBlock reads: shape,
 * drop lists, menu title and fire values. BBlock calls build() once in its constructor to get the
 * vanilla properties. It keeps this object and reads the other fields on every call, so changing
 * them later still affects the block. Each setter returns this.
 */
package org.torsarel.torsarel_api.data.blocks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.torsarel.torsarel_api.data.BText;

public class BBlockProperties {
    private BlockBehaviour.Properties properties = BlockBehaviour.Properties.m_284310_();
    private BRotation rotation = BRotation.NONE;
    /**
     * Spans 0 to 16 on each axis, a full block; BBlock uses the same full shape when this is null.
     */
    public VoxelShape shape = Block.m_49796_(0, 0, 0, 16, 16, 16);

    /**
     * Both lists are read by BBlock each time the block's drops are computed.
     */
    public List<ItemStack> drop = new ArrayList<>();
    public List<ItemStack> extra_drop = new ArrayList<>();

    private boolean opensMenu = false;
    private Component menuTitle = Component.m_237113_("");

    // fire
    private boolean flammable = false;
    /**
     * BBlock reports these only when flammable is true; otherwise it returns 0 for both values.
     */
    private int flammability = 20;
    private int fireSpeed = 5;

    public BBlockProperties() {
    }

    public BBlockProperties setShape(VoxelShape shape) {
        this.shape = shape;
        return this;
    }

    public BBlockProperties setDrop(List<ItemStack> drops) {
        // An empty list is ignored, so this can't clear the drops; otherwise the caller's list is
        // stored as is, and later addDrop calls write into it.
        if (drops.isEmpty()) return this;
        this.drop = drops; return this;
    }
    
    public BBlockProperties addDrop(List<ItemStack> drops) {
        if (drops.isEmpty()) return this;
        this.drop.addAll(drops); return this;
    }
    
    public BBlockProperties addDrop(ItemStack drop) {
        // Skips null, the shared empty stack and any stack reporting itself empty.
        if (drop == null || drop == ItemStack.f_41583_ || drop.m_41619_()) return this;
        this.drop.add(drop); return this;
    }
    
    /**
     * Appends to the existing extra drops rather than replacing them; an empty list changes
     * nothing.
     */
    public BBlockProperties setExtraDrop(List<ItemStack> drops) {
        if (drops.isEmpty()) return this;
        this.extra_drop.addAll(drops); return this;
    }
    
    public BBlockProperties addExtraDrop(ItemStack drop) {
        if (drop == null || drop == ItemStack.f_41583_ || drop.m_41619_()) return this;
        this.extra_drop.add(drop); return this;
    }

    /**
     * Wraps existing vanilla properties; every other field keeps its default.
     */
    public BBlockProperties(BlockBehaviour.Properties _properties) {
        this.properties = _properties;
    }

    public BlockBehaviour.Properties build() {
        return this.properties;
    }
    
    public BBlockProperties setProperties(BlockBehaviour.Properties properties) {
        this.properties = properties;
        return this;
    }

    public BBlockProperties setDestroyTime(float destroyTime) {
        // Each setter stores the returned properties, so this works whether the vanilla call
        // changes the object in place or returns a new one.
        properties = properties.m_155954_(destroyTime);
        return this;
    }

    public BBlockProperties setExplosionResistance(float explosionResistance) {
        this.properties = properties.m_155956_(explosionResistance);
        return this;
    }

    public BBlockProperties setJumpFactor(float jumpFactor) {
        this.properties = properties.m_60967_(jumpFactor);
        return this;
    }

    public BBlockProperties setIgnitedByLava() {
        this.properties = properties.m_278183_();
        return this;
    }

    public BBlockProperties setLiquid() {
        this.properties = properties.m_278788_();
        return this;
    }

    public BBlockProperties setSound(SoundType soundType) {
        this.properties = properties.m_60918_(soundType);
        return this;
    }

    public BBlockProperties setLuminance(ToIntFunction<BlockState> luminanceFunction) {
        this.properties = properties.m_60953_(luminanceFunction);
        return this;
    }

    public BBlockProperties setLuminance(int level) {
        // Every state of the block gets the same light level.
        this.properties = properties.m_60953_(state -> level);
        return this;
    }

    public BBlockProperties setNoOcclusion() {
        this.properties = properties.m_60955_();
        return this;
    }

    public BBlockProperties setRotation(BRotation rotationType) {
        this.rotation = rotationType;
        return this;
    }

    public BRotation getRotation() {
        return this.rotation;
    }

    /**
     * All three overloads turn the menu on; this one builds its title from a translation key.
     */
    public BBlockProperties setMenu(String titleKey) {
        this.opensMenu = true;
        this.menuTitle = Component.m_237115_(titleKey);
        return this;
    }

    public BBlockProperties setMenu(Component title) {
        this.opensMenu = true;
        this.menuTitle = title;
        return this;
    }

    public BBlockProperties setMenu(BText text) {
        this.opensMenu = true;
        this.menuTitle = text.getComponent();
        return this;
    }

    public boolean hasMenu() {
        return this.opensMenu;
    }

    public Component getMenuTitle() {
        return this.menuTitle;
    }

    public BBlockProperties setFlammable(boolean flammable) {
        this.flammable = flammable;
        return this;
    }

    public boolean isFlammable() {
        return this.flammable;
    }

    public BBlockProperties setFlammability(int flammability) {
        this.flammability = flammability;
        return this;
    }

    public int getFlammability() {
        return this.flammability;
    }

    public BBlockProperties setFireSpreadSpeed(int fireSpreadSpeed) {
        this.fireSpeed = fireSpreadSpeed;
        return this;
    }

    public int getFireSpreadSpeed() {
        return this.fireSpeed;
    }
}
