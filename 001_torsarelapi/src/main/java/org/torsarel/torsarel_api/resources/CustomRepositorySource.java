package org.torsarel.torsarel_api.resources;

import com.mojang.logging.LogUtils;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;

import org.torsarel.torsarel_api.API;
import org.slf4j.Logger;

/** 
 * Register torsarel api provider
 */
public class CustomRepositorySource implements RepositorySource {
    private static final Logger LOGGER = LogUtils.getLogger();

    public void loadPacks(Consumer<Pack> pConsumer) 
    {
        // Packs given to API.applyResourcePack(s) are offered before the built-in pack.
        if (API.packs != null && !API.packs.isEmpty()) {
            LOGGER.info("[Torsarel API] loading packs: {}", API.packs);
            for (Pack pack : API.packs)
                pConsumer.accept(pack);
        }
        // Only a registered code plugin adds the data pack. With an empty list no pack is offered
        // at all.
        if (API.CodePluginRegisteredModsNames.isEmpty() == false) 
        {
            LOGGER.info("[Torsarel API] loadPacks: {}", API.CodePluginRegisteredModsNames);
              // Create the pack supplier
            Pack.ResourcesSupplier packSupplier = new CustomPackSupplier();

            // The id "torsarel_api_data" names this pack in the repository. Other code that looks
            // the pack up by id depends on it staying the same.
            PackLocationInfo info = new PackLocationInfo(
                "torsarel_api_data",
                Component.literal("Torsarel API data"),
                PackSource.BUILT_IN,
                Optional.empty());
                
            // Required, placed at the top and fixed there, so it loads after, and can override,
            // lower data packs and cannot be moved or disabled.
            PackSelectionConfig packSelectionConfig = new PackSelectionConfig(true, Pack.Position.TOP, true);

            // Server data pack built from the cached supplier, so resources come from the shared
            // BuiltInResourcePack.
            Pack pack = Pack.readMetaAndCreate(info, packSupplier, PackType.SERVER_DATA,packSelectionConfig);
            
            pConsumer.accept(pack);     
        } else {
            LOGGER.warn("[Torsarel API] loadPacks: nothing to load.");
        }
      
    }
    
}
