/*
 * Offers the single virtual data pack to the pack repository, but only while at least one mod
 * namespace is registered.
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
    @Override
    public void m_7686_(Consumer<Pack> consumer) {
        Torsarel_api.LOGGER.info("loadPacks: " + torsarel_api_main.RegisteredModsNames.toString());
        // With no registered names, no pack is offered from here and no BuiltInResourcePack is
        // created.
        if (!torsarel_api_main.RegisteredModsNames.isEmpty()) {
            Pack.ResourcesSupplier supplier = new CustomPackSupplier();
            // An empty feature-flag set means the pack needs no experimental features to load.
            FeatureFlagSet requiredFeatures = FeatureFlagSet.m_246902_();
            Pack.Info packInfo = new Pack.Info(Component.m_237113_("Torsarel Structure Pack"), 15, requiredFeatures);
            // The id matches BuiltInResourcePack's reported id. The two true arguments mark the
            // pack required and its position fixed, with TOP placing it above other data packs.
            // Pack format 15 matches the served pack.mcmeta.
            Pack pack = Pack.m_245512_(
                    "torsarel_structure_pack",
                    Component.m_237113_("Torsarel Structure Pack"),
                    true,
                    supplier,
                    packInfo,
                    PackType.SERVER_DATA,
                    Pack.Position.TOP,
                    true,
                    PackSource.f_10528_
            );
            consumer.accept(pack);
        }
    }
}
