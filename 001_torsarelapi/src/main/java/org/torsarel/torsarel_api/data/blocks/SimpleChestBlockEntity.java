/*
 * Chest-like container block entity holding a fixed number of item stacks, with a display name and
 * optional open and close sounds. The slot count chosen at construction sizes the item list,
 * answers getContainerSize and selects the chest menu layout. Saving and loading go through the
 * vanilla loot-table helpers, so a chest that still has a loot table stores that table instead of
 * its items.
 */
package org.torsarel.torsarel_api.data.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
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

    private BContainerSound bContainerSound;
    /**
     * The default of 27 gives the standard three-row chest.
     */
    private int size = 27;
    private NonNullList<ItemStack> items;
    private BText name;

    public SimpleChestBlockEntity(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState state) {
        super(blockEntityType, pos, state);
        this.name = BText.literal("Simple Chest");
        this.bContainerSound = new BContainerSound(SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE);
        // Every slot starts as ItemStack.EMPTY, never null, as NonNullList requires.
        this.items = NonNullList.withSize(this.size, ItemStack.EMPTY);
    }
    public SimpleChestBlockEntity(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState state, BText name) {
        super(blockEntityType, pos, state);
        this.name = name;
        this.bContainerSound = new BContainerSound(SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE);
        this.items = NonNullList.withSize(this.size, ItemStack.EMPTY);
    }
    public SimpleChestBlockEntity(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState state, BText name, int size) {
        super(blockEntityType, pos, state);
        this.size = size;
        this.name = name;
        this.bContainerSound = new BContainerSound(SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE);
        this.items = NonNullList.withSize(this.size, ItemStack.EMPTY);
    }
    public SimpleChestBlockEntity(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState state, BText name, int size, BContainerSound sound) {
        super(blockEntityType, pos, state);
        this.size = size;
        this.name = name;
        this.items = NonNullList.withSize(this.size, ItemStack.EMPTY);
        // sound may be null here; startOpen and stopOpen check for that before playing anything.
        this.bContainerSound = sound;
    }

    @Override
    public void loadAdditional(CompoundTag compound, HolderLookup.Provider provider) {
        super.loadAdditional(compound, provider);
        // Without a loot table the list is rebuilt empty, so slots missing from the tag end up
        // empty instead of holding stale stacks; the stored items are then read back by slot
        // index.
        if (!this.tryLoadLootTable(compound)) {
            this.items = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
        }

        ContainerHelper.loadAllItems(compound, this.items, provider);
    }

    @Override
    public void saveAdditional(CompoundTag compound, HolderLookup.Provider provider) {
        super.saveAdditional(compound, provider);
        // When a loot table is pending, only its reference is written and the items are left out.
        if (!this.trySaveLootTable(compound)) {
           ContainerHelper.saveAllItems(compound, this.items, provider);
        }

    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return this.name.getComponent();
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // Every layout is bound to this container. Any size outside the six listed throws when the
        // menu opens, not at construction.
        return switch (size) {
            // Rows equal size divided by 9, e.g. 18 slots give two rows of nine.
            case 9 -> new ChestMenu(MenuType.GENERIC_9x1, id, inventory, this, 1);
            case 18 -> new ChestMenu(MenuType.GENERIC_9x2, id, inventory, this, 2);
            case 27 -> ChestMenu.threeRows(id, inventory, this);
            case 36 -> new ChestMenu(MenuType.GENERIC_9x4, id, inventory, this, 4);
            case 45 -> new ChestMenu(MenuType.GENERIC_9x5, id, inventory, this, 5);
            case 54 -> ChestMenu.sixRows(id, inventory, this);
            default -> throw new IllegalArgumentException("[Torsarel API] Size should be 9, 18, 27, 36, 45 or 54");
        };
    }

    @Override
    public int getContainerSize() {
        // loadAdditional also uses this value to size the rebuilt item list.
        return this.size;
    }

    @Override
    public void startOpen(Player player) {
        // Only plays the open sound; it needs a level, so an entity not yet placed in a world
        // stays silent.
        if(bContainerSound != null && this.level != null) bContainerSound.onOpen(player, this.level, this.worldPosition, this.getBlockState());
    }

    @Override
    public void stopOpen(Player player) {
        // Counterpart of startOpen for the close sound, with the same null and level checks.
        if(bContainerSound != null && this.level != null) bContainerSound.onClose(player, this.level, this.worldPosition, this.getBlockState());
    }
}
