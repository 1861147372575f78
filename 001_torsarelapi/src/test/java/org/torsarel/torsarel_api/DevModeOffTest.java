package org.torsarel.torsarel_api;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.tree.RootCommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** The default config (DevMode off): the server starts without the dev listing or dev commands. */
class DevModeOffTest {

    // rule: DevMode off registers no dev commands and does not read the structure registry on start
    @Test
    void devModeOffRegistersNoDevCommands() throws Exception {
        // A null toml means the default config, with DevMode off.
        TestGame.start(null);
        // no structure registry is added: with dev mode off the start must not list structures
        MinecraftServer server = new MinecraftServer(64);
        // The server has no structure registry, so this post passes only when the start handler
        // skips the listing.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        // DevCommands reads dev_mode during this post, so none of its nodes are added.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        RootCommandNode<CommandSourceStack> root = server.getCommands().getDispatcher().getRoot();
        for (String command : new String[] {"structures_cache", "item_info", "environment"}) {
            assertNull(root.getChild(command), command);
        }
    }
}
