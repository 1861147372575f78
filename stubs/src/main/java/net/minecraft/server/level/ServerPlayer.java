// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * openMenu skips closing a prior menu, and closeContainer sets null, not Minecraft's inventory
 * menu.
 */
public class ServerPlayer extends Player {
    private int containerCounter;
    public AbstractContainerMenu containerMenu;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    public OptionalInt openMenu(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }
}
