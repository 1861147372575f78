/*
 * Fabric's common entry point, which at startup only logs one message through the shared logger.
 */
package org.torsarel.berezkaapi;

import net.fabricmc.api.ModInitializer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TorsarelApiMod implements ModInitializer {
    /**
     * The no-argument getLogger names the logger after the calling class.
     */
    public static final Logger LOGGER = LogManager.getLogger();
    public static final String MODID = "torsarel_api";

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing TorsarelApiMod");
    }
}
