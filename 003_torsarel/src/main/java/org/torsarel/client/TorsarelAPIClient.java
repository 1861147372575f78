/*
 * Fabric client entry point whose client initializer does nothing.
 */
package org.torsarel.client;

import net.fabricmc.api.ClientModInitializer;

public class TorsarelAPIClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {}
}
