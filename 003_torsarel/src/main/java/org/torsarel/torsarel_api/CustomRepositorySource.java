/*
 * Offers one always-enabled server data pack to the pack repository, but only when
 * torsarel_api_main.CodePluginRegisteredModsNames is not empty; otherwise it only logs that there
 * is nothing to load. The pack's resources come from CustomPackSupplier, so every pack offered
 * here reads the same cached resource object.
 */
package org.torsarel.torsarel_api;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.world.flag.FeatureFlagSet;

public class CustomRepositorySource implements RepositorySource {
    public CustomRepositorySource() {
    }

    public void m_7686_(Consumer<Pack> consumer) {
        // The registered names are only checked for emptiness and logged; the pack contents do not
        // depend on which names are present.
        if (!torsarel_api_main.CodePluginRegisteredModsNames.isEmpty()){
            Torsarel_api.LOGGER.info("[Torsarel API] loadPacks: {}" , torsarel_api_main.CodePluginRegisteredModsNames);
            Pack.ResourcesSupplier resourcePackSupplier = new  CustomPackSupplier();
            FeatureFlagSet featureFlagSet = FeatureFlagSet.m_246902_();
            // The pack format number comes from LoaderCompat.resourcePackVersion, and the same
            // display text is reused as the pack title below.
            Pack.Info metaData = new Pack.Info(Component.m_237113_("Torsarel API data"),LoaderCompat.resourcePackVersion , featureFlagSet);
            // Registered as a server data pack named "torsarel_api_data", always enabled and fixed
            // at the top position, so its data is layered above packs listed beneath it.
            Pack nonModResourcePack = Pack.m_245512_(
                    "torsarel_api_data",
                    Component.m_237113_("Torsarel API data"),
                    true,
                    resourcePackSupplier,
                    metaData,
                    PackType.SERVER_DATA,
                    Pack.Position.TOP,
                    true,
                    PackSource.f_10528_);
            // Each call builds a new Pack and supplier object, but the resources they return stay
            // shared through the supplier's static cache.
            consumer.accept(nonModResourcePack);
        } else {
            Torsarel_api.LOGGER.info("[Torsarel API] loadPacks: nothing to load.");
        }
    }
}
