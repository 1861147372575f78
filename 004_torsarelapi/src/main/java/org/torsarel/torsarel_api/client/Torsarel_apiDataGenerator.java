/*
 * Fabric data-generation entrypoint that creates a single pack when the data generator runs.
 */
package org.torsarel.torsarel_api.client;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class Torsarel_apiDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		// The returned pack is discarded, so no providers are added to it.
		fabricDataGenerator.createPack();
	}
}
