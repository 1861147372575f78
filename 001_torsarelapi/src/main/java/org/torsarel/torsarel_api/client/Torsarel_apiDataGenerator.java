/*
 * Data-generation entry point, limited to the client environment. It only creates one pack on the
 * given generator and adds nothing to it.
 */
package org.torsarel.torsarel_api.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

@Environment(EnvType.CLIENT)
public class Torsarel_apiDataGenerator implements DataGeneratorEntrypoint {
   public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
      fabricDataGenerator.createPack();
   }
}
