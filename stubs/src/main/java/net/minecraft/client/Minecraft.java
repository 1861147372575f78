// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.client;

/** The game client: here only its options; the stand-in loader makes it on the client side. */
public class Minecraft {
    private static Minecraft instance;
    public final Options options;

    public Minecraft(Options options) {
        this.options = options;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
}
