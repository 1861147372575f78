/*
 * Client-only Fabric entrypoint, invoked on the client; its initialization hook does nothing.
 */
package org.torsarel.torsarel_api.client;

import net.fabricmc.api.ClientModInitializer;

public class Torsarel_apiClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {}
}
