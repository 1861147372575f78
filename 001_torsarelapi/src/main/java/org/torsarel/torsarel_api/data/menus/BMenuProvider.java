/*
 * Gives a menu provider its display title, taken either as a ready Component or as a translation
 * key.
 */
package org.torsarel.torsarel_api.data.menus;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BMenuProvider implements MenuProvider {
	private final Component title;

	public BMenuProvider(Component title) {
		this.title = title;
	}

	public BMenuProvider(String title) {
		this.title = Component.translatable(title);
	}

	@Override
	@NotNull
	public Component getDisplayName() {
		// Only the Component constructor can leave the title null, and then the literal text Error
		// is shown instead.
		return this.title != null ? this.title : Component.literal("Error");
	}

	@Nullable
	@Override
	public AbstractContainerMenu createMenu(int containerID, Inventory inventory, Player player) {
		return null;
	}
}
