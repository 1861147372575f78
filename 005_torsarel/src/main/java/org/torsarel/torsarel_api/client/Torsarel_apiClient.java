/*
 * Client-only Fabric entrypoint whose initializer is empty, so loading it adds no client behavior.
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
