// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** The world's registries: the built-in ones and the data-driven ones the game loads from packs. */
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) registry = net.minecraft.core.registries.BuiltInRegistries.REGISTRY.get(key.location());
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) registry;
    }

    /** Adds a data-driven registry (structures, template pools), as the game does when it loads data. */
    public <E> MappedRegistry<E> addRegistry(ResourceKey<? extends Registry<E>> key) {
        MappedRegistry<E> registry = new MappedRegistry<>(key);
        registries.put(key, registry);
        return registry;
    }
}
