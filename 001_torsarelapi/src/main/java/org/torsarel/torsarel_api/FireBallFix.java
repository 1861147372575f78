/*
 * Traces where fireballs come from: every entity joining a level is logged, and for a large or
 * small fireball the handler warns with its name and up to a fixed number of call-stack frames,
 * between separator lines.
 */
package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.slf4j.Logger;

/**
 * Registered on the game event bus, so the handler runs for every entity that joins any level,
 * not only fireballs.
 */
@EventBusSubscriber(modid = "torsarel_api", bus = EventBusSubscriber.Bus.GAME)
public class FireBallFix {
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Upper bound on frames printed; a shorter stack prints fewer.
     */
    private static final int STACK_DEPTH = 100;

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        LOGGER.info("[Torsarel API] onEntityJoinLevel()");
        
        if (event.getEntity() instanceof LargeFireball 
            || event.getEntity() instanceof SmallFireball) {
            
            String entityName = event.getEntity().getName().getString();
            
            LOGGER.warn("=========================================");
            LOGGER.warn("FIREBALL SPAWN DETECTED: {}", entityName);
          
            // The header states the cap, not how many frames actually follow.
            LOGGER.warn("Stack trace ({} lines):", STACK_DEPTH);

            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

            // Skip the getStackTrace frame and this handler's own frame
            int start = 2;

            // With a 40-frame stack, end is min(40, 102) = 40, so frames 2 to 39 print as #0 to
            // #37.
            int end = Math.min(stackTrace.length, start + STACK_DEPTH);

            for (int i = start; i < end; i++) {
                LOGGER.warn("  #{}: {}", i - start, stackTrace[i].toString());
            }
            LOGGER.warn("=========================================");
        }
    }
}
