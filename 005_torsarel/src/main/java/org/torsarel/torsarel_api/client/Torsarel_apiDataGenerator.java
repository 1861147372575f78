/*
 * Fabric data-generation entrypoint, marked client-only, that creates a single pack and attaches
 * nothing to it.
 */
package org.torsarel.torsarel_api.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

@Environment(EnvType.CLIENT)
public class Torsarel_apiDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		// The returned pack is discarded, so no providers are registered on it.
		fabricDataGenerator.createPack();
	}
}
