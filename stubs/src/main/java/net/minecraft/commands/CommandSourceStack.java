// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, boolean silent) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.silent = silent;
    }

    public CommandSourceStack withPermission(int level) { return new CommandSourceStack(server, player, level, silent); }
    public CommandSourceStack withSuppressedOutput() { return new CommandSourceStack(server, player, permissionLevel, true); }
    public ServerPlayer getPlayer() { return player; }
    public MinecraftServer getServer() { return server; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * Sends the message unstyled, and only to the player, dropping it when there is none; the game
     * sends it in red to any source that accepts failures.
     */
    public void sendFailure(Component message) {
        if (!silent && player != null) player.sendSystemMessage(message);
    }
}
