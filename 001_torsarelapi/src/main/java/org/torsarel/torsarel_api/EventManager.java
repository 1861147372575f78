/*
 * Registers CustomRepositorySource through the mod event bus when pack finders are gathered, which
 * is how the virtual pack reaches the repository.
 */
package org.torsarel.torsarel_api;

import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Класс для управления событиями
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class EventManager {

    /**
     * The bus calls the static handler below, so this constructor only logs if something
     * instantiates it.
     */
    public EventManager() {
        Torsarel_api.LOGGER.info("Event manager is loaded");
    }

    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        // A new source is added on every event, without checking the event's pack type.
        event.addRepositorySource(new CustomRepositorySource());
    }
}
