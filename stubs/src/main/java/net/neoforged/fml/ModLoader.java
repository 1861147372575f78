// Stand-in for NeoForge 21.1 (FML): the loader's own steps, done plainly so that the game (the example) and the tests share them.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;

/**
 * Finds mods from each neoforge.mods.toml on the class path and loads the classes stored beside it
 * by reflection; NeoForge instead discovers mod files and reads their annotations from its own
 * scan data.
 */
public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private ModLoader() { }

    /**
     * Finds every mod on the class path (each neoforge.mods.toml), constructs its {@code @Mod} class with
     * (IEventBus, ModContainer) and attaches its {@code @EventBusSubscriber} classes to the bus and side
     * they name. Returns a line for each step.
     */
    public static List<String> loadMods(Path gameDir, Dist dist) {
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLLoader.setDist(dist);
        if (dist.isClient()) new Minecraft(new Options());
        List<String> steps = new ArrayList<>();
        try {
            List<Config> mods = new ArrayList<>();
            Map<Config, List<String>> classNames = new java.util.HashMap<>();
            Map<Config, List<String>> dependencies = new java.util.HashMap<>();
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources(MODS_TOML))) {
                Config file = readToml(toml);
                List<String> classes = classesBeside(toml);
                for (Config mod : file.<List<Config>>get("mods")) {
                    mods.add(mod);
                    classNames.put(mod, classes);
                    List<Config> declared = file.getOrElse(List.of("dependencies", mod.<String>get("modId")), List.of());
                    dependencies.put(mod, declared.stream().map(dependency -> dependency.<String>get("modId")).toList());
                }
            }
            // a mod is loaded after the found mods it depends on, as NeoForge sorts them
            List<String> found = mods.stream().map(mod -> mod.<String>get("modId")).toList();
            while (!mods.isEmpty()) {
                // Every declared dependency delays a mod, whatever its type or ordering, and when
                // no mod is free, as in a cycle, the first remaining one loads; NeoForge orders
                // mods only by the ordering field and reports a cycle as an error.
                Config mod = mods.stream().filter(candidate -> dependencies.get(candidate).stream().noneMatch(id -> found.contains(id) && !ModList.get().isLoaded(id) && !id.equals(candidate.get("modId")))).findFirst().orElse(mods.get(0));
                mods.remove(mod);
                load(mod, classNames.get(mod), dist, steps);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Mod loading failed: " + (e.getCause() != null ? e.getCause() : e), e.getCause() != null ? e.getCause() : e);
        } catch (IOException e) {
            throw new RuntimeException("Mod loading failed", e);
        }
        steps.forEach(step -> LOGGER.info("[Loader] {}", step));
        return steps;
    }

    private static void load(Config mod, List<String> classNames, Dist dist, List<String> steps) throws ReflectiveOperationException {
        ModContainer container = new ModContainer(mod.get("modId"), String.valueOf(mod.getOrElse("version", "0.0.0")));
        ModList.get().add(container);
        steps.add("found mod " + container.getModId() + " " + container.getModInfo().getVersion());
        for (Class<?> modClass : annotated(classNames, Mod.class)) {
            if (!modClass.getAnnotation(Mod.class).value().equals(container.getModId()) || !Arrays.asList(modClass.getAnnotation(Mod.class).dist()).contains(dist)) continue;
            // Only a public constructor taking exactly (IEventBus, ModContainer) works here;
            // NeoForge's mod constructor may take any of IEventBus, ModContainer and Dist in any
            // order.
            Constructor<?> constructor = modClass.getConstructor(IEventBus.class, ModContainer.class);
            constructor.newInstance(container.getEventBus(), container);
            steps.add("constructed " + modClass.getName());
        }
        for (Class<?> subscriber : annotated(classNames, EventBusSubscriber.class)) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            String owner = annotation.modid().isEmpty() ? container.getModId() : annotation.modid();
            if (!owner.equals(container.getModId()) || !Arrays.asList(annotation.value()).contains(dist)) continue;
            boolean modBus = annotation.bus() == EventBusSubscriber.Bus.MOD;
            (modBus ? container.getEventBus() : NeoForge.EVENT_BUS).register(subscriber);
            steps.add("attached " + subscriber.getName() + " to the " + (modBus ? "mod" : "game") + " bus");
        }
    }

    /** Posts a RegisterEvent for every registry on every mod bus, so that the DeferredRegisters fill them. */
    public static void postRegistryEvents() {
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.values()) {
            @SuppressWarnings("unchecked") ResourceKey<? extends Registry<?>> key = (ResourceKey<? extends Registry<?>>) (ResourceKey<?>) registry.key();
            postModBusEvent(new RegisterEvent(key, registry));
        }
    }

    /** Loads each registered config not loaded yet (writes its file, reads it) and posts ModConfigEvent.Loading on its mod's bus. */
    public static void loadConfigs() {
        for (ModContainer container : ModList.get().getMods()) {
            for (ModConfig config : new ArrayList<>(container.getConfigs())) {
                if (config.isLoaded()) continue;
                // Every registered config, SERVER included, is read from the config folder at this
                // call; NeoForge reads SERVER configs from the world's serverconfig folder when a
                // server starts.
                config.load(FMLPaths.CONFIGDIR.get());
                container.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
    }

    /** Posts the event on the bus of every loaded mod. */
    public static <T extends Event> T postModBusEvent(T event) {
        for (ModContainer container : ModList.get().getMods()) container.getEventBus().post(event);
        return event;
    }

    private static Config readToml(URL toml) throws IOException {
        try (InputStream in = toml.openStream()) {
            Config file = new TomlParser().parse(in);
            if (!(file.get("mods") instanceof List<?> mods) || mods.isEmpty()) throw new IOException("No [[mods]] in " + toml);
            return file;
        }
    }

    private static List<Class<?>> annotated(List<String> classNames, Class<? extends java.lang.annotation.Annotation> annotation) throws ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        for (String name : classNames) {
            Class<?> clazz = Class.forName(name, false, ModLoader.class.getClassLoader());
            if (clazz.isAnnotationPresent(annotation)) found.add(clazz);
        }
        return found;
    }

    /** The classes of the jar or folder that holds the mods.toml. */
    private static List<String> classesBeside(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(entry -> entry.getName()).filter(name -> name.endsWith(".class") && !name.contains("-")).forEach(name -> names.add(name.substring(0, name.length() - 6).replace('/', '.')));
            }
        } else {
            Path root = Path.of(URI.create(toml.toString())).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(root::relativize).map(Path::toString).filter(name -> name.endsWith(".class") && !name.contains("-")).sorted()
                        .forEach(name -> names.add(name.substring(0, name.length() - 6).replace(java.io.File.separatorChar, '.')));
            }
        }
        return names;
    }
}
