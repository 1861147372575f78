/*
 * On the game event bus, runs ServerScheduler.tick() after each server tick, but only when its
 * task collection is non-empty, skipping idle ticks.
 */
package org.torsarel.torsarel_api.events;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.torsarel.torsarel_api.utils.ServerScheduler;

@EventBusSubscriber
public class GameEventsHandler {
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!ServerScheduler.tasks.isEmpty())
            ServerScheduler.tick();
    }
}
