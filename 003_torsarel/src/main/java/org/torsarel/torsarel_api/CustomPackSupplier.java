/*
 * Creates one BuiltInResourcePack on the first request, keeps it in a static field, and returns
 * that same object on every later request whatever name is passed, so all instances of this
 * supplier share it.
 */
package org.torsarel.torsarel_api;

import java.util.function.Supplier;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.repository.Pack;

public class CustomPackSupplier implements Pack.ResourcesSupplier {
    static private final Supplier<BuiltInResourcePack> PACK_SUPPLIER = BuiltInResourcePack::new;
    static private BuiltInResourcePack packInstance;
    @Override
    public PackResources m_247679_ (String name){
        if (packInstance == null) {
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode ) Torsarel_api.LOGGER.info("[Torsarel API] open new ResourcePack()");
            packInstance = PACK_SUPPLIER.get();
        } else {
            // The log lines on both branches are written only when debug_mode and dev_mode are
            // both true.
            if (Torsarel_api.debug_mode&& Torsarel_api.dev_mode ) Torsarel_api.LOGGER.info("[Torsarel API] open cached ResourcePack()");
        }
        return packInstance;
    }
}
