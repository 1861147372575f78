// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Items only; NeoForge's event also registers block and fluid extensions.
 */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public void registerItem(IClientItemExtensions extensions, ItemLike... items) {
        for (ItemLike item : items) {
            if (IClientItemExtensions.EXTENSIONS.putIfAbsent(item.asItem(), extensions) != null) throw new IllegalStateException("Duplicate item extensions registration for " + item.asItem());
        }
    }
}
