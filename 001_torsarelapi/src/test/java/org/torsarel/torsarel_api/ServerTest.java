/*
 * Starts one server for all tests with DevMode on and shares it, so tests must not depend on each
 * other's leftovers. A structure is registered before ServerStartedEvent so the dev listing has
 * something to print. A test_ping command is registered next to the mod's commands so runCommand
 * can be observed. A player subclass records the messages it is sent. answer runs a command as
 * that player and returns the single reply. captureErr collects what handlers print to System.err.
 */
package org.torsarel.torsarel_api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;
import org.torsarel.torsarel_api.utils.ServerScheduler;

/** With DevMode on: the server started as the game starts it, commands, scheduler, fireball log. */
class ServerTest {
    static MinecraftServer server;
    static ServerPlayer player;
    static CommandSourceStack playerSource;
    static final List<Component> received = new ArrayList<>();
    static final List<CommandSourceStack> pings = new ArrayList<>();
    static String startLog;

    @BeforeAll
    static void startServer() throws Exception {
        // Only DevMode is given; every other entry falls back to the mod's default.
        TestGame.start("DevMode = true\n");
        server = new MinecraftServer(64);
        // the game's data-driven structure registry, with one structure for the dev listing
        server.registryAccess().addRegistry(Registries.STRUCTURE).register(
                ResourceKey.create(Registries.STRUCTURE, ResourceLocation.fromNamespaceAndPath("test_mod", "tower")), new Structure(null) {
                    // Only the key matters to the listing; the structure never generates.
                    @Override public Optional<GenerationStub> findGenerationPoint(GenerationContext context) { return Optional.empty(); }
                    @Override public StructureType<?> type() { return null; }
                });
        startLog = captureErr(() -> NeoForge.EVENT_BUS.post(new ServerStartedEvent(server)));
        // The listener is added before RegisterCommandsEvent is posted once. One dispatcher
        // therefore holds both the dev commands and test_ping.
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> event.getDispatcher().register(
                Commands.literal("test_ping").executes(context -> { pings.add(context.getSource()); return 1; })));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        player = new ServerPlayer(server.overworld(), "Steve") {
            // Replies are recorded here instead of being sent anywhere.
            @Override
            public void sendSystemMessage(Component message) { received.add(message); }
        };
        playerSource = new CommandSourceStack(server, player, 0, false);
    }

    static String captureErr(Runnable action) {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            // Restoring in finally keeps a throwing action from leaving System.err redirected for
            // later tests.
            System.setErr(old);
        }
        return out.toString();
    }

    static Component answer(String command) {
        // Clearing first means only this command's replies are counted; exactly one is expected.
        received.clear();
        server.getCommands().performPrefixedCommand(playerSource, command);
        assertEquals(1, received.size(), command);
        return received.get(0);
    }

    // The started server's overworld becomes the current world, dev mode lists the structures,
    // runCommand reaches the server's dispatcher as the server with full rights
    @Test
    void serverStartSetsWorldAndRunCommandRunsAsServer() {
        assertSame(server.overworld(), API.getCurWorld());
        assertTrue(startLog.contains("Registered Structures List: [test_mod:tower]"), startLog);
        pings.clear();
        API.runCommand(server.overworld(), "/test_ping");
        assertEquals(1, pings.size());
        // A source without a player but with permission level 4 is what shows the command ran as
        // the server.
        assertNull(pings.get(0).getPlayer());
        assertTrue(pings.get(0).hasPermission(4));
    }

    // rule: on the client side runCommand does nothing
    @Test
    void runCommandOnClientSideDoesNothing() {
        pings.clear();
        API.runCommand(new Level(Level.OVERWORLD, true, 64), "/test_ping");
        assertTrue(pings.isEmpty());
    }

    // A queued task runs on the next server tick and only once; one queued while running waits a tick
    @Test
    void scheduledTaskRunsOnNextTickOnce() {
        AtomicInteger outer = new AtomicInteger();
        AtomicInteger inner = new AtomicInteger();
        // ServerScheduler.tick drains the queue into a list before running anything, so the task
        // added from inside waits. Trace: tick one sets outer to 1 and queues inner; tick two sets
        // inner to 1; tick three finds nothing.
        ServerScheduler.tasks.add(() -> {
            outer.incrementAndGet();
            ServerScheduler.tasks.add(inner::incrementAndGet);
        });
        assertEquals(0, outer.get());
        // Posting ServerTickEvent.Post is what runs the scheduler.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        assertEquals(1, outer.get());
        assertEquals(0, inner.get());
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        assertEquals(1, outer.get());
        assertEquals(1, inner.get());
        assertTrue(ServerScheduler.tasks.isEmpty());
    }

    // Each dev command answers the player
    @Test
    void devCommandsAnswerThePlayer() {
        // The expected size is read from the cache itself, so the test does not depend on what the
        // cache holds.
        assertEquals("Size of cache is " + TorsarelStructureExtra.TERRAIN_CACHE.size(), answer("/structures_cache get").getString());

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND));
        Component id = answer("/item_info get");
        assertEquals("ID: minecraft:diamond", id.getString());
        // The id is its own sibling component, carrying a click that copies the bare id; getString
        // joins it after "ID: ".
        ClickEvent click = id.getSiblings().get(0).getStyle().getClickEvent();
        assertEquals(ClickEvent.Action.COPY_TO_CLIPBOARD, click.getAction());
        assertEquals("minecraft:diamond", click.getValue());

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals("ID: empty_hand", answer("/item_info get").getString());

        // client: true matches the CLIENT dist that TestGame.start loads the mods with.
        assertEquals("Environment data: dedicated server: false client: true", answer("/environment get").getString());
    }

    // A joining fireball logs its stack, another entity does not
    @Test
    void fireballJoinLogsStackOtherEntityDoesNot() {
        // Both fireball kinds are checked, each logging its own stack trace.
        for (Entity fireball : List.<Entity>of(new SmallFireball(server.overworld()), new LargeFireball(server.overworld()))) {
            String log = captureErr(() -> NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(fireball, server.overworld())));
            assertTrue(log.contains("FIREBALL SPAWN DETECTED"), log);
            // the stack reaches back to this test
            assertTrue(log.contains("ServerTest.fireballJoinLogsStackOtherEntityDoesNot"), log);
        }
        // A pig still produces output naming onEntityJoinLevel, which proves the handler ran, but
        // without the fireball line.
        String log = captureErr(() -> NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(new Entity(EntityType.PIG, server.overworld()), server.overworld())));
        assertTrue(log.contains("onEntityJoinLevel"), log);
        assertFalse(log.contains("FIREBALL"), log);
    }
}
