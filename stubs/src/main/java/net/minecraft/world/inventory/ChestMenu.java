// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        if (container.getContainerSize() < rows * 9) throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + rows * 9);
        this.container = container;
        this.containerRows = rows;
        // No slots are added here for the container or the player's inventory, unlike Minecraft,
        // whose ChestMenu lays out both.
        container.startOpen(playerInventory.player);
    }

    public static ChestMenu threeRows(int id, Inventory inventory, Container container) { return new ChestMenu(MenuType.GENERIC_9x3, id, inventory, container, 3); }
    public static ChestMenu sixRows(int id, Inventory inventory, Container container) { return new ChestMenu(MenuType.GENERIC_9x6, id, inventory, container, 6); }

    public Container getContainer() { return container; }
    public int getRowCount() { return containerRows; }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
