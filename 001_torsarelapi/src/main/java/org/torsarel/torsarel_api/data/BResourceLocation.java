/*
 * Holds a ResourceLocation built once from a mod id and name through LoaderCompat; get returns
 * that public, reassignable field.
 */
package org.torsarel.torsarel_api.data;

import net.minecraft.resources.ResourceLocation;

import org.torsarel.torsarel_api.LoaderCompat;

public class BResourceLocation {
    public ResourceLocation location;
    public BResourceLocation(String modid, String name) {
        location = LoaderCompat.createResourceLocation(modid, name);
    }
    public ResourceLocation get() {
        return location;
    }
}
