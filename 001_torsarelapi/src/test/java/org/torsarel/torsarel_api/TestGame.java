package org.torsarel.torsarel_api;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/**
 * Starts the game as a player's client does, through the stand-in loader: the mod is constructed, its
 * subscribers attached, the registry events posted and the configs loaded. Each test class runs in a JVM of
 * its own (surefire reuseForks=false), so it starts the game once.
 */
public final class TestGame {
    public static Path gameDir;
    public static List<String> steps;

    private TestGame() { }

    /** Starts on a new game directory; a non-null toml is written as config/TorsarelAPI.toml first. */
    public static Path start(String torsarelToml) throws IOException {
        return start(null, torsarelToml, () -> { });
    }

    /**
     * Starts on the game directory (a new one when null); a non-null toml is written as
     * config/TorsarelAPI.toml first; beforeRegistryEvents runs after the mods are constructed, where a
     * calling mod registers its DeferredRegisters on modBus() and its types.
     */
    public static Path start(Path dir, String torsarelToml, Runnable beforeRegistryEvents) throws IOException {
        // A new temporary directory unless one is given, so files from other runs do not affect
        // this one.
        gameDir = dir != null ? dir : Files.createTempDirectory("torsarel-game");
        if (torsarelToml != null) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve("config/TorsarelAPI.toml"), torsarelToml);
        }
        // The returned steps record construction and bus attachments; StartTest checks them.
        steps = ModLoader.loadMods(gameDir, Dist.CLIENT);
        // Runs between construction and the registry events, so registers added here are filled by
        // the posts below.
        beforeRegistryEvents.run();
        ModLoader.postRegistryEvents();
        // Configs load after the registries; ConfigApiTest calls loadConfigs again after creating
        // its own.
        ModLoader.loadConfigs();
        return gameDir;
    }

    /** The mod bus of Torsarel API, where a calling mod of a test registers its DeferredRegisters. */
    public static IEventBus modBus() {
        return ModList.get().getModContainerById(Torsarel_api.MODID).orElseThrow().getEventBus();
    }

    /** The packs offered on AddPackFindersEvent for the type. */
    public static List<Pack> offeredPacks(PackType type) {
        List<RepositorySource> sources = new ArrayList<>();
        // Each finder the mod offers is collected through sources::add.
        ModLoader.postModBusEvent(new AddPackFindersEvent(type, sources::add));
        List<Pack> packs = new ArrayList<>();
        sources.forEach(source -> source.loadPacks(packs::add));
        return packs;
    }

    /** Lists a folder of a namespace as the game does and reads each file. */
    public static Map<ResourceLocation, String> read(PackResources resources, PackType type, String namespace, String path) throws IOException {
        // TreeMap keeps the entries sorted by location, so results come back in a fixed order.
        Map<ResourceLocation, IoSupplier<InputStream>> found = new TreeMap<>();
        resources.listResources(type, namespace, path, found::put);
        Map<ResourceLocation, String> files = new TreeMap<>();
        for (Map.Entry<ResourceLocation, IoSupplier<InputStream>> entry : found.entrySet()) {
            // Each stream is closed once its bytes are read.
            try (InputStream in = entry.getValue().get()) {
                files.put(entry.getKey(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return files;
    }
}
