// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();
    ResourceLocation getKey(T value);
    T get(ResourceLocation location);
    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);
    Set<Map.Entry<ResourceKey<T>, T>> entrySet();
    /**
     * Since register is declared on Registry itself here, every registry accepts writes; in the
     * game only a WritableRegistry does.
     */
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    static <T> T register(Registry<? super T> registry, ResourceLocation location, T value) {
        @SuppressWarnings("unchecked") Registry<Object> r = (Registry<Object>) registry;
        r.register(ResourceKey.create(r.key(), location), value);
        return value;
    }
}
