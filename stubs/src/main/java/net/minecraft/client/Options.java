// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.client;

public class Options {
    public String languageCode = "en_us";
}
