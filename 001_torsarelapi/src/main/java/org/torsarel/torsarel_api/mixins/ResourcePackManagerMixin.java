/*
 * Mixin that runs after each class_3283 constructor and replaces its provider set field_14227 with
 * a copy holding two extra DynamicResourceSystem.Provider instances, one per class_3264 value.
 */
package org.torsarel.torsarel_api.mixins;

import com.mojang.logging.LogUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.class_3285;

import org.torsarel.torsarel_api.DynamicResourceSystem;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3283.class)
public class ResourcePackManagerMixin {
	
	private static final Logger LOGGER = LogUtils.getLogger();

	@Mutable @Shadow @Final
	public Set<class_3285> field_14227;

	/**
	 * Injecting at RETURN means the constructor has already filled field_14227.
	 */
	@Inject(method = "<init>", at = @At("RETURN"))
	private void injectDynamicProviders(class_3285[] providersArgs, CallbackInfo ci) {
		LOGGER.info("[Torsarel API] injectDynamicProviders()");
		// LinkedHashSet keeps existing providers in their order, with the new ones appended last.
		Set<class_3285> newProviders = new LinkedHashSet<class_3285>(field_14227);
		newProviders.add(new DynamicResourceSystem.Provider(class_3264.field_14188));
		newProviders.add(new DynamicResourceSystem.Provider(class_3264.field_14190));
		field_14227 = newProviders;
	}
}
