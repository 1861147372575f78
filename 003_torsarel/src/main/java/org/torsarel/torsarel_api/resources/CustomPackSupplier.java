/*
 * Hands out one BuiltInResourcePack, whatever pack name is passed in. The pack is created on the
 * first call and kept in a static field that every supplier instance shares. Creation and reuse
 * are logged only when both the debug and the dev flags are set.
 */
package org.torsarel.torsarel_api.resources;

import java.util.function.Supplier;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.repository.Pack;

import org.torsarel.torsarel_api.Torsarel_api;

/**
 * Supplies a single cached BuiltInResourcePack instance
 */
public class CustomPackSupplier implements Pack.ResourcesSupplier {
    private static final Supplier<BuiltInResourcePack> PACK_SUPPLIER = BuiltInResourcePack::new;

    /**
     * Stays null until the first call, and nothing here clears it.
     */
    private static BuiltInResourcePack packInstance = null;

    @Override
    public PackResources m_247679_(String name) {
        if (packInstance == null) {
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode)
                Torsarel_api.LOGGER.info("[Torsarel API] open new ResourcePack()");
            packInstance = PACK_SUPPLIER.get();
        } else if(Torsarel_api.debug_mode && Torsarel_api.dev_mode)
            Torsarel_api.LOGGER.info("[Torsarel API] open cached ResourcePack()");
        return packInstance;
    }
}
