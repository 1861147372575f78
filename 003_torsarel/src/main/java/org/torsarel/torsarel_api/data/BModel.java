/*
 * Holds a model layer location and a supplier of its layer definition, and each instance registers
 * itself through API.registerModel when it is built.
 */
package org.torsarel.torsarel_api.data;

import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

import org.torsarel.torsarel_api.API;

public abstract class BModel {
    private final ModelLayerLocation location;
    private final Supplier<LayerDefinition> supplier;

    public BModel(ModelLayerLocation location,
                  Supplier<LayerDefinition> supplier) {
        this.location = location;
        this.supplier = supplier;

        // This runs inside the base constructor, so the object is registered before any subclass
        // fields or constructor body are set up.
        API.registerModel(this);
    }

    public ModelLayerLocation getLocation() {
        return location;
    }

    public Supplier<LayerDefinition> getSupplier() {
        return supplier;
    }
}
