/*
 * Mixin on PackRepository that runs after each constructor call and adds two DynamicResourceSystem
 * providers to the repository's sources, one for client resources and one for server data, so each
 * repository offers the in-memory packs alongside its own.
 */
package org.torsarel.torsarel_api.mixins;

import com.mojang.logging.LogUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.RepositorySource;

import org.torsarel.torsarel_api.resources.DynamicResourceSystem;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PackRepository.class)
public class PackRepositoryMixin {
    private static final Logger LOGGER = LogUtils.getLogger();

    @Mutable
    @Shadow
    @Final
    public Set<RepositorySource> sources;

    @Inject(at = @At("RETURN"), method = "<init>")
    private void injectDynamicProviders(RepositorySource[] providersArgs, CallbackInfo ci) {
        LOGGER.info("[Torsarel API] injectDynamicProviders()");
        // LinkedHashSet keeps the existing sources first, in their order, with the two new
        // providers after them.
        Set<RepositorySource> newProviders = new LinkedHashSet<>(sources);
        newProviders.add(new DynamicResourceSystem.Provider(PackType.CLIENT_RESOURCES));
        newProviders.add(new DynamicResourceSystem.Provider(PackType.SERVER_DATA));
        sources = newProviders;
    }
}
