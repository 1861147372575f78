// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, T> values = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public ResourceLocation getKey(T value) { return byValue.get(value); }
    @Override public T get(ResourceLocation location) { return values.get(ResourceKey.create(key, location)); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byKey.get(k)); }
    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() { return values.entrySet(); }
    public boolean containsKey(ResourceLocation location) { return values.containsKey(ResourceKey.create(key, location)); }

    /**
     * There is no frozen state here, so writes never fail on that ground, unlike the game's
     * registries, which refuse writes once frozen. A value registered under a second key is not
     * rejected, and getKey then gives only the later name.
     */
    @Override
    public Holder.Reference<T> register(ResourceKey<T> k, T value) {
        if (values.containsKey(k)) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(k);
        holder.bindValue(value);
        byKey.put(k, holder);
        values.put(k, value);
        byValue.put(value, k.location());
        return holder;
    }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
