/*
 * Fabric mod entrypoint for both client and server; its initialization hook runs no code.
 */
package org.torsarel.torsarel_api;

import net.fabricmc.api.ModInitializer;

public class Torsarel_api implements ModInitializer {

    @Override
    public void onInitialize() {
    }
}
