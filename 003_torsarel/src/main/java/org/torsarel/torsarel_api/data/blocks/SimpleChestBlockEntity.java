/*
 * Container block entity with a slot count, a display name and open/close sounds chosen at
 * construction. Items live in a list sized once from that count. Loading and saving go through
 * ContainerHelper unless the inherited checks take over the tag. The menu is a chest menu whose
 * row count follows the size. Opening and closing forward to the BContainerSound when there is
 * one.
 */
package org.torsarel.torsarel_api.data.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.torsarel.torsarel_api.data.BText;
import org.torsarel.torsarel_api.data.sounds.BContainerSound;

public class SimpleChestBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * Receives the block's level, position and state on open and close; the last constructor can
     * replace it, even with null.
     */
    private BContainerSound bContainerSound = new BContainerSound(SoundEvents.f_11749_, SoundEvents.f_11747_);
    private int size;
    private BText name;
    private NonNullList<ItemStack> items;

    public SimpleChestBlockEntity(BlockEntityType<?> type, BlockPos blockPos, BlockState blockState) {
        super(type, blockPos, blockState);
        // Defaults: 27 slots, a literal name and the sound pair from the field initializer.
        this.size = 27;
        this.name = BText.literal("Simple Chest");
        this.items = NonNullList.m_122780_(this.size, ItemStack.f_41583_);
    }

    public SimpleChestBlockEntity(BlockEntityType<?> type, BlockPos blockPos, BlockState blockState, BText name) {
        super(type, blockPos, blockState);
        this.size = 27;
        this.name = name;
        this.items = NonNullList.m_122780_(this.size, ItemStack.f_41583_);
    }

    public SimpleChestBlockEntity(BlockEntityType<?> type, BlockPos blockPos, BlockState blockState, BText name, int size) {
        super(type, blockPos, blockState);
        // Any size is accepted here, but only 9, 18, 27, 36, 45 and 54 get a menu; e.g. size 30
        // builds a 30-slot list and throws once the menu is created.
        this.size = size;
        this.name = name;
        this.items = NonNullList.m_122780_(this.size, ItemStack.f_41583_);
    }

    public SimpleChestBlockEntity(BlockEntityType<?> type, BlockPos blockPos, BlockState blockState, BText name, int size, BContainerSound bContainerSound) {
        super(type, blockPos, blockState);
        this.size = size;
        this.name = name;
        this.items = NonNullList.m_122780_(this.size, ItemStack.f_41583_);
        this.bContainerSound = bContainerSound;
    }

    public void m_142466_(CompoundTag compoundTag) {
        super.m_142466_(compoundTag);
        // When the inherited check returns false, the list is reset to m_6643_() empty slots
        // before reading, so slots absent from the tag end up empty instead of keeping old items.
        if (!this.m_59631_(compoundTag)) {
            this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
        }

        ContainerHelper.m_18980_(compoundTag, this.items);
    }

    public void m_183515_(CompoundTag compoundTag) {
        super.m_183515_(compoundTag);
        // Items are written only when the inherited check returns false.
        if (!this.m_59634_(compoundTag)) {
            ContainerHelper.m_18973_(compoundTag, this.items);
        }
    }

    protected NonNullList<ItemStack> m_7086_() {
        return this.items;
    }

    /**
     * Replaces the list that m_7086_, saving and loading use.
     */
    protected void m_6520_(NonNullList<ItemStack> items) {
        this.items = items;
    }

    protected Component m_6820_() {
        return this.name.getComponent();
    }

    /**
     * Every size binds this container, so the menu shows and stores these items.
     */
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        // Rows equal size divided by 9, e.g. 45 slots give 5 rows; 27 and 54 use the ChestMenu
        // factory methods.
        return switch (this.size) {
            case 9 -> new ChestMenu(MenuType.f_39957_, id, inventory, this, 1);
            case 18 -> new ChestMenu(MenuType.f_39958_, id, inventory, this, 2);
            case 27 -> ChestMenu.m_39237_(id, inventory, this);
            case 36 -> new ChestMenu(MenuType.f_39960_, id, inventory, this, 4);
            case 45 -> new ChestMenu(MenuType.f_39961_, id, inventory, this, 5);
            case 54 -> ChestMenu.m_39246_(id, inventory, this);
            default -> throw new IllegalArgumentException("[Torsarel API] Size should be 9, 18, 27, 36, 45 or 54");
        };
    }

    public int m_6643_() {
        return this.size;
    }

    public void m_5856_(Player player) {
        // Skipped when there is no sound object or the entity has no level yet.
        if (this.bContainerSound != null && this.f_58857_ != null) {
            this.bContainerSound.onOpen(player, this.f_58857_, this.f_58858_, this.m_58900_());
        }
    }

    public void m_5785_(Player player) {
        if (this.bContainerSound != null && this.f_58857_ != null) {
            this.bContainerSound.onClose(player, this.f_58857_, this.f_58858_, this.m_58900_());
        }
    }
}
