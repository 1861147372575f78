// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.server.packs.repository;

public interface PackSource {
    PackSource BUILT_IN = create("pack.source.builtin", true);

    /**
     * The addAutomatically flag is dropped here, unlike the game, where shouldAddAutomatically()
     * returns it.
     */
    static PackSource create(String key, boolean addAutomatically) {
        return new PackSource() {
            @Override public String toString() { return key; }
        };
    }
}
