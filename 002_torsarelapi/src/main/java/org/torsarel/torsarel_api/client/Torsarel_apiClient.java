/*
 * Client-only initializer whose startup hook runs no code.
 */
package org.torsarel.torsarel_api.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Torsarel_apiClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
