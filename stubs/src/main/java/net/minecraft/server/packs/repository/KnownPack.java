// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.server.packs.repository;

public record KnownPack(String namespace, String id, String version) {
}
