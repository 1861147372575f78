/*
 * Hands out a new BuiltInResourcePack for each request, whatever pack name is passed.
 */
package org.torsarel.torsarel_api;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.repository.Pack;

public class CustomPackSupplier implements Pack.ResourcesSupplier {
    @Override
    public PackResources m_247679_(String name) {
        return new BuiltInResourcePack();
    }
}
