// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The integrated server: one flat overworld, the registries and the command dispatcher. */
public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Commands commands = new Commands();
    private final ServerLevel overworld;

    public MinecraftServer(int surfaceY) {
        this.overworld = new ServerLevel(this, Level.OVERWORLD, surfaceY);
    }

    public ServerLevel overworld() { return overworld; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public Commands getCommands() { return commands; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4, false); }
}
