/*
 * When the dev_mode flag is set, registers three two-word commands: structures_cache get,
 * item_info get and environment get. Each one hands off to a handler that takes the player from
 * the command source and, if there is one, sends that player a chat message: the structure terrain
 * cache size, the held item's id as click-to-copy text, or the loader's dedicated-server and
 * client flags. A source that is not a player gets no message, but the command still reports
 * success.
 */
package org.torsarel.torsarel_api.commands;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;

/**
 * Registered on the game event bus with no bus argument, so this class receives
 * RegisterCommandsEvent without needing to be added manually.
 */
@EventBusSubscriber
public class DevCommands {


    @SubscribeEvent
    public static void registerCommand(final RegisterCommandsEvent event) {

        // The flag is read only when RegisterCommandsEvent fires. When it is false, none of the
        // three commands exist on the dispatcher at all.
        if (Torsarel_api.dev_mode) {
            Torsarel_api.LOGGER.info("[Torsarel API] registerCommand");

            // Only the nested "get" literal has executes, so the command must be typed as
            // "/structures_cache get". A bare "/structures_cache" cannot be run.
            event.getDispatcher().register(Commands.literal("structures_cache").then(Commands.literal("get")
                    .executes((c) -> {

                        return onStructureCacheCommandExecuted(c.getSource());
                    })));

            event.getDispatcher().register(Commands.literal("item_info").then(Commands.literal("get")
                    .executes((c) -> {

                        return onItemInfoCommandExecuted(c.getSource());
                    })));

            event.getDispatcher().register(Commands.literal("environment").then(Commands.literal("get")
                    .executes((c) -> {

                        return onEnvironmentCommandExecuted(c.getSource());
                    })));

        }
    }

    public static int onStructureCacheCommandExecuted(CommandSourceStack cs) {
        // getPlayer yields null when the source is not a ServerPlayer, for example the server
        // console or a command block.
        ServerPlayer player = cs.getPlayer();
        if (player != null) {
            player.sendSystemMessage(Component.literal("Size of cache is " + TorsarelStructureExtra.TERRAIN_CACHE.size()));
        }
        // Returns 1 as the success count whether or not a message was sent.
        return 1;
    }

    public static int onItemInfoCommandExecuted(CommandSourceStack cs) {
        ServerPlayer player = cs.getPlayer();
        if (player != null) {
            ItemStack item = LoaderCompat.getMainItem(player);
            String id = LoaderCompat.getItemID(item);
            // The id string obtained through LoaderCompat is shown as clickable text instead of
            // plain text.
            sendCopyableMessage(player, id);
        }
        return 1;
    }

    public static int onEnvironmentCommandExecuted(CommandSourceStack cs) {
        ServerPlayer player = cs.getPlayer();
        if (player != null) {
            player.sendSystemMessage(Component.literal("Environment data: dedicated server: " + LoaderCompat.isServer() + " client: " + LoaderCompat.isClient()));
        }
        return 1;
    }

    public static void sendCopyableMessage(ServerPlayer player, String message) {
        // Only the green id part carries the click and hover events. Clicking the "ID: " prefix
        // does nothing, while clicking the id copies exactly the message string to the clipboard.
        Component copyableMessage = Component.literal("ID: ").append(
                Component.literal(message).setStyle(Style.EMPTY.withColor(ChatFormatting.GREEN) // Цвет текста
                        .withClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, message))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Click to copy")))));

        player.sendSystemMessage(copyableMessage);
    }
}
