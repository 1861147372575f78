// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

public interface PackSource {
    PackSource DEFAULT = create("pack.source.default", false);
    PackSource BUILT_IN = create("pack.source.builtin", true);
    PackSource WORLD = create("pack.source.world", false);

    Component decorate(Component name);
    boolean shouldAddAutomatically();

    static PackSource create(String key, boolean addAutomatically) {
        return new PackSource() {
            @Override public Component decorate(Component name) { return Component.translatable(key).append(name); }
            @Override public boolean shouldAddAutomatically() { return addAutomatically; }
            @Override public String toString() { return key; }
        };
    }
}
