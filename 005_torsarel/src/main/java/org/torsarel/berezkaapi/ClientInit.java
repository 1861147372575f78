/*
 * Fabric client-only entry point whose initializer runs at client startup but does no work.
 */
package org.torsarel.berezkaapi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientInit implements ClientModInitializer {
    @Override
    public void onInitializeClient() {

    }
}
