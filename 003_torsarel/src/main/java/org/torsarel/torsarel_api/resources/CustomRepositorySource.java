/*
 * Offers packs to the repository's consumer. It first passes each pack in API.packs. Then, if
 * deprecated code-plugin names or registered files exist, it adds one server data pack with id
 * torsarel_api_data whose resources come from CustomPackSupplier.
 */
package org.torsarel.torsarel_api.resources;

import com.mojang.logging.LogUtils;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.world.flag.FeatureFlagSet;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.torsarel_api_main;
import org.slf4j.Logger;

/**
 * This class adds the packs from API.packs and a custom pack named "Torsarel API data"
 */
public class CustomRepositorySource implements RepositorySource {
    public static final Logger LOGGER = LogUtils.getLogger();

    public void m_7686_(Consumer<Pack> consumer) {
        // A null API.packs is skipped here without any logging.
        if (API.packs != null && !API.packs.isEmpty()) {
            if(Torsarel_api.debug_mode)
                LOGGER.info("[Torsarel API] loading packs: {}", API.packs);
            for (Pack pack : API.packs)
                consumer.accept(pack);

        }
        // The check uses registeredFiles, while the log line below prints registeredNamespaces.
        if (!torsarel_api_main.CodePluginRegisteredModsNames.isEmpty() || !ResourcesList.registeredFiles.isEmpty()) {
            Torsarel_api.LOGGER.info("[Torsarel API] loading pack for namespaces: {} (deprecated) and {}", torsarel_api_main.CodePluginRegisteredModsNames, ResourcesList.registeredNamespaces);
            // A fresh supplier is made on each call, yet every supplier returns the same shared
            // static pack instance.
            Pack.ResourcesSupplier supplier = new CustomPackSupplier();
            FeatureFlagSet requiredFeatures = FeatureFlagSet.m_246902_();
            // 15 is the pack format number, and the description repeats the title.
            Pack.Info packInfo = new Pack.Info(Component.m_237113_("Torsarel API data"), 15, requiredFeatures);

            // The pack is built as required, placed at the TOP position with the fixed-position
            // flag set to true, and sourced from PackSource.f_10528_.
            Pack pack = Pack.m_245512_(
                    "torsarel_api_data",
                    Component.m_237113_("Torsarel API data"),
                    true,
                    supplier,
                    packInfo,
                    PackType.SERVER_DATA,
                    Pack.Position.TOP,
                    true,
                    PackSource.f_10528_
            );

            consumer.accept(pack);
        } else if (API.packs != null && API.packs.isEmpty())
            Torsarel_api.LOGGER.info("[Torsarel API] loadPacks: nothing to load.");
    }
}
