/*
 * Hands the game a single lazily built BuiltInResourcePack whenever the pack is opened, whether
 * for its primary or its full resources. Both open methods share one static cached instance, so
 * the first call of either creates it and later calls, from any supplier object, return that same
 * pack.
 */
package org.torsarel.torsarel_api.resources;

import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.repository.Pack;

import org.torsarel.torsarel_api.Torsarel_api;
import org.slf4j.Logger;

/**
 * Handle Torsarel API resources
 */
public class CustomPackSupplier implements Pack.ResourcesSupplier {    
    /**
     * Resources supplier
     */
    private static final Supplier<BuiltInResourcePack> PACK_SUPPLIER;
    /**
     * Cached resource pack instance
     */
    private static BuiltInResourcePack packInstance;
    
    private static final Logger LOGGER = LogUtils.getLogger();
    
    static {
        // Creates a fresh BuiltInResourcePack on each get(); the caching happens in the open
        // methods, not here.
        PACK_SUPPLIER = BuiltInResourcePack::new;
    }

    @Override
    public PackResources openPrimary(PackLocationInfo info) 
    {
        LOGGER.info("[Torsarel API] openPrimary with info: {}", info);
        if (packInstance == null) 
        {
            // Extra logging appears only when both the debug and dev flags are on.
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) {
                LOGGER.info("[Torsarel API] open new ResourcePack()");
            }
            // Stored so the next openPrimary or openFull returns this instance instead of building
            // another.
            packInstance = PACK_SUPPLIER.get();
        } else {
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) {
                LOGGER.info("[Torsarel API] open cached ResourcePack()");
            }
        }

        return packInstance;
    }

    @Override
    public PackResources openFull(PackLocationInfo info, Pack.Metadata metadata) 
    {
        LOGGER.info("[Torsarel API] openPrimary with info: {} and meta data: {}", info, metadata);
        if (packInstance == null) 
        {
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) 
            {
                LOGGER.info("[Torsarel API] open new ResourcePack()");    
            }

            packInstance = PACK_SUPPLIER.get();
        } else {

            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) 
            {
                LOGGER.info("[Torsarel API] open cached ResourcePack()");    
            }
           
        }

        return packInstance;
    }
}
