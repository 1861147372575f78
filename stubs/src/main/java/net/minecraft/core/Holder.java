// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();
    Optional<ResourceKey<T>> unwrapKey();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        public Reference(ResourceKey<T> key) { this.key = key; }

        /**
         * Takes only the key here; the game's createStandAlone also takes the owner the holder
         * belongs to.
         */
        public static <T> Reference<T> createStandAlone(ResourceKey<T> key) { return new Reference<>(key); }

        public ResourceKey<T> key() { return key; }
        public void bindValue(T value) { this.value = value; }
        public boolean isBound() { return value != null; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override
        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry");
            return value;
        }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
