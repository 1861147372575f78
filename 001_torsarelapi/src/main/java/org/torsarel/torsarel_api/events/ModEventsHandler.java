/*
 * During pack discovery on the torsarel_api mod bus, adds one new CustomRepositorySource to the
 * event each time it fires.
 */
package org.torsarel.torsarel_api.events;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.torsarel.torsarel_api.resources.CustomRepositorySource;

@EventBusSubscriber(modid = "torsarel_api", bus = EventBusSubscriber.Bus.MOD)
public final class ModEventsHandler {
	@SubscribeEvent
	public static void onAddPackFinders(AddPackFindersEvent event) {
		event.addRepositorySource(new CustomRepositorySource());
	}
}
