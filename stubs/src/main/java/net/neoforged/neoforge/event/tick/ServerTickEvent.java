// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
    private final MinecraftServer server;

    /**
     * hasTime is ignored here; NeoForge keeps it for hasTime().
     */
    protected ServerTickEvent(BooleanSupplier hasTime, MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public static class Post extends ServerTickEvent {
        public Post(BooleanSupplier hasTime, MinecraftServer server) { super(hasTime, server); }
    }
}
