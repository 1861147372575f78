// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

@FunctionalInterface
public interface RepositorySource {
    void loadPacks(Consumer<Pack> onLoad);
}
