/*
 * Static helper hub for plugin mods: it builds Forge config specs, registers plugin classes
 * through reflection, reads plugin JSON from the game directory, runs per-chunk spawn checks and
 * emits worldgen JSON strings. All state lives in static fields. Config values go into the shared
 * API.configValues map under "modid:key" keys, and getValue reads them back from there. Plugin
 * classes are recorded as [class, method map, resource list] triples in CodeRegisteredMods, and
 * folder namespaces go into FolderRegisteredMods, with every name also added once to
 * allRegisteredModsNames. Order matters: the torsarel_api config must exist before
 * parseFolderPluginsList or createStructureSetJson read values, and curWorld must be set before
 * runCommand.
 */
package org.torsarel.torsarel_api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.stream.events.Comment;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.torsarel.torsarel_api.data.DeferredStructureSpawnInfo;
import org.torsarel.torsarel_api.interfaces.ModStructure;
import org.slf4j.Logger;

/**
 * Every member is static, so instances carry no state; the constructor only logs when debug mode
 * is on.
 */
@Deprecated(since = "1.2.9")
public class torsarel_api_main {
    /**
     * Serialises the JsonObject trees built by the two template pool builders near the end of the
     * class.
     */
    public static final Gson GSON = new Gson();
    /**
     * This is a copy taken at class initialisation, so later changes to Torsarel_api.debug_mode do
     * not reach the JSON builders that read it.
     */
    public static boolean debugMode = Torsarel_api.debug_mode;
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * getVersion does not return this field; it reads API.APIVersion instead.
     */
    public static final int APIVersion = 3;
    /**
     * Two-level table from a chunk position to a string-keyed map of deferred spawn info; both
     * levels are concurrent maps.
     */
    public static ConcurrentHashMap<ChunkPos, ConcurrentHashMap<String, DeferredStructureSpawnInfo>> deferredStructures = new ConcurrentHashMap<>();
    /**
     * Maps a folder namespace to the base names, without .json, of its JSON files;
     * loadNamespacesFromFromFolder fills it.
     */
    public static ConcurrentHashMap<String, List<String>> FolderRegisteredMods = new ConcurrentHashMap<>();
    /**
     * Maps a modid to a list of two-element lists [file base name, path + file + ".json"];
     * parseFolderPluginsList builds it from the FolderPluginSystemList config entry.
     */
    public static ConcurrentHashMap<String, List<Object>> FolderPlugins = new ConcurrentHashMap<>();
    /**
     * Maps a modid to a positional triple [Class, Map<String, Method>, List<String> resources], so
     * readers must take index 0, 1 and 2 in that order. registerMods stores one shared triple
     * object under several ids.
     */
    public static ConcurrentHashMap<String, List<Object>> CodeRegisteredMods = new ConcurrentHashMap<>();
    /**
     * These lists are plain ArrayLists, unlike the concurrent maps above, and each starts with
     * "torsarel_api".
     */
    public static List<String> CodePluginRegisteredModsNames = new ArrayList<>(List.of("torsarel_api"));
    /**
     * loadNamespacesFromFromFolder appends to this list with no duplicate check, unlike
     * allRegisteredModsNames.
     */
    public static List<String> FolderRegisteredModsNames = new ArrayList<>(List.of("torsarel_api"));
    /**
     * Union of code-registered and folder-registered names. Every add in this class checks
     * contains first, so each name appears only once.
     */
    public static List<String> allRegisteredModsNames = new ArrayList<>(List.of("torsarel_api"));
    /**
     * AddCustomChunkCheck adds reflected chunk checks here, and checkChunk runs them in insertion
     * order. A method added twice is kept twice and runs twice.
     */
    public static List<Method> checksForSpawn = new ArrayList<>(List.of());
    /**
     * runCommand takes its server from this level, so it must be non-null before a command is run;
     * otherwise the call throws NullPointerException.
     */
    public static ServerLevel curWorld = null;
    /**
     * Holds loot entry names in insertion order, and customLootDataDic maps each name to its JSON
     * text. A repeated name appears twice here, while the map keeps only the last text.
     */
    public static List<String> customLootData = new ArrayList<>();
    public static Map<String, String> customLootDataDic = new HashMap<>();
    public static boolean defaultDoExtraChecksValue = true;
    public static Double structuresDistanceMultiplier = 1.0;
    /**
     * Immutable description of one config entry. min and max are read only for int and long
     * ranges, and for float ranges in the map-based createConfig; a null bound means the type's
     * full range.
     */
    public static class ConfigParam {
        public final Class<?> type;
        public final String comment;
        public final Object defaultValue;
        public final Number min;
        public final Number max;
        public ConfigParam(Class<?> type, String comment, Object defaultValue,
                           Number min, Number max) {
            this.type = type;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }
    }
    /**
     * Turns the holder's optional registry key into its location string. A holder with no key
     * yields the location unknown:unregistered_pool from LoaderCompat instead of an empty value.
     */
    public static String getValueFromPool(Holder<StructureTemplatePool> poolHolder) {
        return poolHolder.m_203543_()
                .map(ResourceKey::m_135782_)
                .orElse(LoaderCompat.createResourceLocation("unknown", "unregistered_pool"))
                .toString();
    }
    /**
     * Pre-resolved reflective handles for the registerMod overload that takes one, so that
     * overload does no getMethod lookups. The fields are package-private, and registerMod stores
     * them exactly as given, nulls included.
     */
    public static class ClassInfo {
        final Class<?> clazz;
        final Method getResourcesMethod;
        final Method isResourceListenedMethod;
        final Method handleResourceMethod;
        final Method getJsonMethod;
        final Method onStructureSpawnMethod;
        final Method customSpawnMethod;
        final Method getJigsawMethod;
        public ClassInfo(Class<?> clazz, Method getResourcesMethod, Method isResourceListenedMethod,
                         Method handleResourceMethod, Method getJsonMethod, Method onStructureSpawnMethod,
                         Method customSpawnMethod, Method getJigsawMethod) {
            this.clazz = clazz;
            this.getResourcesMethod = getResourcesMethod;
            this.isResourceListenedMethod = isResourceListenedMethod;
            this.handleResourceMethod = handleResourceMethod;
            this.getJsonMethod = getJsonMethod;
            this.onStructureSpawnMethod = onStructureSpawnMethod;
            this.customSpawnMethod = customSpawnMethod;
            this.getJigsawMethod = getJigsawMethod;
        }
    }
    public torsarel_api_main() {
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] torsarel API main was created");
    }
    public static int getVersion() {
        return API.APIVersion;
    }
    /**
     * List-based variant: each value must hold at least five items, in this order: the type as a
     * Class, the comment String, the default, then min and max as Numbers. Any of the last four
     * may be null. A shorter list throws IndexOutOfBoundsException, and a wrong item type throws
     * ClassCastException, before any spec is built.
     */
    public static void createConfig(String modid, String configName,
                                    FMLJavaModLoadingContext context,
                                    Map<String, List<Object>> parameters) {
        // -1 means timing is off; the elapsed time is only computed and logged inside the debug
        // block at the end.
        long startTime = Torsarel_api.debug_mode ? System.nanoTime() : -1;
        LOGGER.info("[Torsarel API] createConfig info: language is {}, modid:{}, configName: {}", getLanguage(), modid, configName);
        // Every stored config key is "modid:key". getValue must be called with that full form, for
        // example "torsarel_api:FolderPluginSystemList".
        String prefix = modid + ":";
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Config param list for {} is {}", modid, parameters);
        for (Map.Entry<String, List<Object>> entry : parameters.entrySet()) {
            String key = entry.getKey();
            List<Object> paramValues = entry.getValue();
            Class<?> type = ((Class<?>) paramValues.get(0));
            ConfigParam param = new ConfigParam(type, (String) paramValues.get(1), paramValues.get(2), (Number) paramValues.get(3), (Number) paramValues.get(4));
            // ForgeConfigSpec.Builder holds a comment until the next define call. A Comment-type
            // entry's text therefore lands on whichever entry the map iterates next, so only a map
            // with stable order, such as LinkedHashMap, keeps that placement predictable.
            if (param.comment != null) builder.comment(param.comment);
            if (param.type == Boolean.class || param.type == boolean.class) {
                // A null default becomes false; a default of the wrong boxed type throws
                // ClassCastException here.
                boolean defaultValue = param.defaultValue != null ? (Boolean) param.defaultValue : false;
                API.configValues.put(prefix + key, builder.define(key, defaultValue));
            } else if (param.type == Integer.class || param.type == int.class) {
                // Null bounds widen to the full int range. An entry with min 1, max null and
                // default 5 accepts any value from 1 up to Integer.MAX_VALUE.
                int min = param.min != null ? param.min.intValue() : Integer.MIN_VALUE;
                int max = param.max != null ? param.max.intValue() : Integer.MAX_VALUE;
                int defaultValue = param.defaultValue != null ? (Integer) param.defaultValue : 0;
                API.configValues.put(prefix + key, builder.defineInRange(key, defaultValue, min, max));
            } else if (param.type == Double.class) {
                // The float literal 1.0f widens to double in this conditional, so a missing Double
                // default becomes 1.0. Double entries use define, not defineInRange, so min and
                // max are not applied.
                Double defaultValue = param.defaultValue != null ? (Double) param.defaultValue : 1.0f;
                API.configValues.put(prefix + key, builder.define(key, defaultValue));
            } else if (param.type == Long.class || param.type == long.class) {
                long min = param.min != null ? param.min.longValue() : Long.MIN_VALUE;
                long max = param.max != null ? param.max.longValue() : Long.MAX_VALUE;
                long defaultValue = param.defaultValue != null ? (Long) param.defaultValue : 0L;
                API.configValues.put(prefix + key, builder.defineInRange(key, defaultValue, min, max));
            } else if (param.type == Float.class || param.type == float.class) {
                // In this overload float entries also use define with no range, and each one logs
                // the warning below.
                float defaultValue = param.defaultValue != null ? (Float) param.defaultValue : 0.0f;
                API.configValues.put(prefix + key, builder.define(key, defaultValue));
                LOGGER.warn("[Torsarel API] float config values are very unstable, please use double instead.");
            } else if (param.type == String.class) {
                String defaultValue = param.defaultValue != null ? (String) param.defaultValue : "";
                API.configValues.put(prefix + key, builder.define(key, defaultValue));
            } else if (param.type == List.class) {
                // List entries accept only String elements: the validator rejects anything else
                // when Forge checks the loaded file. A missing default becomes an empty list.
                List<?> defaultValue = param.defaultValue != null ? (List<?>) param.defaultValue : List.of();
                API.configValues.put(prefix + key, builder.defineList(key, defaultValue, o1 -> o1 instanceof String));
            } else if (param.type == Comment.class) {
                if (param.comment != null) {
                    if (Torsarel_api.debug_mode && Torsarel_api.dev_mode)
                        LOGGER.info("[Torsarel API] added comment {} to config {}.toml", param.comment, configName);
                } else throw new IllegalArgumentException("[Torsarel API] Unsupported config type: " + param.type.getSimpleName());
            } else {
                // Any other type aborts the whole call, so no spec gets registered for the mod.
                throw new IllegalArgumentException("[Torsarel API] Unsupported config type: " + param.type.getSimpleName());
            }
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode && !(param.type == Comment.class))
                LOGGER.info("[Torsarel API] saved {}:{}, default value:{}", modid, key, param.defaultValue);
        }
        ForgeConfigSpec CONFIG_SPEC = builder.build();
        // Registered as a COMMON config named configName.toml. The handles are stored in
        // API.configValues before Forge loads the file, so reading them through getValue before
        // loading fails inside Forge's get.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CONFIG_SPEC, configName + ".toml");
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] Config for {} successfully registered!", modid);
            LOGGER.info("[Torsarel API] Config spec: {}", CONFIG_SPEC);
            LOGGER.info("[Torsarel API] Config file path: {}{}config{}{}.toml",
                    FMLPaths.GAMEDIR.get(), File.separator, File.separator, configName);
            if (startTime != -1) {
                // Converts nanoseconds to whole milliseconds by integer division, so 2,500,000 ns
                // logs as 2ms.
                long loadTime = (System.nanoTime() - startTime) / 1000000;
                LOGGER.info("[Torsarel API] config for {} was created in {}ms", modid, loadTime);
            }
        }
    }
    /**
     * Same flow as the list-based overload, but it takes ready ConfigParam objects. Its type
     * handling differs: float entries get a range from min and max, and there is no Double branch,
     * so a Double entry reaches the unsupported-type exception.
     */
    public static void createConfig(String modid, String configName, Map<String, ConfigParam> parameters) {
        long startTime = Torsarel_api.debug_mode ? System.nanoTime() : -1;
        LOGGER.info("[Torsarel API] createConfig info: language is {}, modid:{}, configName: {}", getLanguage(), modid, configName);
        String prefix = modid + ":";
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Config param list for {} is {}", modid, parameters);
        for (Map.Entry<String, ConfigParam> entry : parameters.entrySet()) {
            String key = entry.getKey();
            ConfigParam param = entry.getValue();

            if (param.comment != null) builder.comment(param.comment);
            if (param.type == Boolean.class || param.type == boolean.class) {
                boolean defaultValue = param.defaultValue != null ? (Boolean) param.defaultValue : false;
                API.configValues.put(prefix + key, builder.define(key, defaultValue));
            } else if (param.type == Integer.class || param.type == int.class) {
                int min = param.min != null ? param.min.intValue() : Integer.MIN_VALUE;
                int max = param.max != null ? param.max.intValue() : Integer.MAX_VALUE;
                int defaultValue = param.defaultValue != null ? (Integer) param.defaultValue : 0;
                API.configValues.put(prefix + key, builder.defineInRange(key, defaultValue, min, max));
            } else if (param.type == Long.class || param.type == long.class) {
                long min = param.min != null ? param.min.longValue() : Long.MIN_VALUE;
                long max = param.max != null ? param.max.longValue() : Long.MAX_VALUE;
                long defaultValue = param.defaultValue != null ? (Long) param.defaultValue : 0L;
                API.configValues.put(prefix + key, builder.defineInRange(key, defaultValue, min, max));
            } else if (param.type == Float.class || param.type == float.class) {
                // -Float.MAX_VALUE is the lowest finite float. Float.MIN_VALUE is the smallest
                // positive float, so the negated maximum is what gives the full range.
                float min = param.min != null ? param.min.floatValue() : -Float.MAX_VALUE;
                float max = param.max != null ? param.max.floatValue() : Float.MAX_VALUE;
                float defaultValue = param.defaultValue != null ? (Float) param.defaultValue : 0.0f;
                API.configValues.put(prefix + key, builder.defineInRange(key, defaultValue, min, max));
            } else if (param.type == String.class) {
                String defaultValue = param.defaultValue != null ? (String) param.defaultValue : "";
                API.configValues.put(prefix + key, builder.define(key, defaultValue));
            } else if (param.type == List.class) {
                List<?> defaultValue = param.defaultValue != null ? (List<?>) param.defaultValue : List.of();
                API.configValues.put(prefix + key, builder.defineList(key, defaultValue, o1 -> o1 instanceof String));
            } else if (param.type == Comment.class) {
                if (param.comment != null) {
                    if (Torsarel_api.debug_mode && Torsarel_api.dev_mode)
                        LOGGER.info("[Torsarel API] added comment {} to config {}.toml", param.comment, configName);
                }
                else throw new IllegalArgumentException("[Torsarel API] Unsupported config type: " + param.type.getSimpleName());
            } else {
                throw new IllegalArgumentException("[Torsarel API] Unsupported config type: " + param.type.getSimpleName());
            }
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode && !(param.type == Comment.class))
                LOGGER.info("[Torsarel API] saved {}:{}, default value:{}", modid, key, param.defaultValue);
        }
        ForgeConfigSpec CONFIG_SPEC = builder.build();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CONFIG_SPEC, configName + ".toml");
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] Config for {} successfully registered!", modid);
            LOGGER.info("[Torsarel API] Config spec: {}", CONFIG_SPEC);
            LOGGER.info("[Torsarel API] Config file path: {}{}config{}{}.toml",
                    FMLPaths.GAMEDIR.get(), File.separator, File.separator, configName);
            if (startTime != -1) {
                long loadTime = (System.nanoTime() - startTime) / 1000000;
                LOGGER.info("[Torsarel API] config for {} was created in {}ms", modid, loadTime);
            }
        }
    }
    /**
     * The key must carry the modid prefix that createConfig added. The cast to T is unchecked, so
     * asking for the wrong type fails with ClassCastException only where the caller uses the
     * result.
     */
    public static<T> T getValue(String key) {
        boolean exist = API.configValues.containsKey(key);
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] getValue: key: {} is exist?: {}, list: {}", key, exist, API.configValues);
        }
        if (!exist) {
            // An unknown key throws instead of returning null.
            throw new IllegalArgumentException("[Torsarel API] Unknown config key: " + key + " (try to restart game). (error-338)");
        }
        // The stored entry is a ConfigValue handle, so each call returns the value current at call
        // time rather than one fixed when the config was created.
        return (T) API.configValues.get(key).get();
    }
    /**
     * Runs the command on the server taken from curWorld; the world argument only decides the
     * early return below. The command source comes from accessors on that server, not from any
     * player.
     */
    public static void runCommand(Level world, String command) {
        // Returns without running anything when the level's f_46443_ flag is set.
        if (world.f_46443_) return;
        MinecraftServer server = getCurWorld().m_7654_();
        // When getCurWorld().m_7654_() yields null, only a debug warning is logged and the command
        // is dropped.
        if (server != null) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] info: runCommand called on server");
            CommandSourceStack source = server.m_129893_()
                    .m_81325_(4)
                    .m_81324_();
            server.m_129892_().m_230957_(source, command);
        } else if (Torsarel_api.debug_mode) LOGGER.warn("[Torsarel API] info: runCommand called on client");
    }
    /**
     * Behaves exactly like the two-argument runCommand.
     */
    @Deprecated(forRemoval = true, since = "1.3.0")
    public static void runCommand(Level world, Player player, String command) {
        if (world.f_46443_) return;
        MinecraftServer server = getCurWorld().m_7654_();
        if (server != null) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] info: runCommand called on server");
            CommandSourceStack source = server.m_129893_()
                    .m_81325_(4)
                    .m_81324_();
            server.m_129892_().m_230957_(source, command);
        } else if (Torsarel_api.debug_mode) LOGGER.warn("[Torsarel API] info: runCommand called on client");
    }
    /**
     * Loads the class by name, calls its getResources once, and looks up public
     * isResourceListened, handleResource and getJson, each taking one String. The mod id is passed
     * as the invoke receiver, and Method.invoke ignores the receiver only for a static method.
     * getResources must therefore be static and take no arguments; otherwise invoke throws
     * IllegalArgumentException, which the catch below does not cover.
     */
    public static void registerMod(String _modid, String mainClassName) {
        long startTime = System.nanoTime();
        LOGGER.info("[Torsarel API] register mod: {} class: {}", _modid, mainClassName);
        try {
            Class<?> clazz = Class.forName(mainClassName);
            Map<String, Method> methods = new HashMap<>();
            List<String> resources = ((List<String>) clazz.getMethod("getResources").invoke(_modid));
            // Stored under the key listResource, not isResourceListened, and readers of the method
            // map must use these keys.
            methods.put("listResource", clazz.getMethod("isResourceListened", String.class));
            methods.put("handleResource", clazz.getMethod("handleResource", String.class));
            methods.put("getJson", clazz.getMethod("getJson", String.class));
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] methods: " + methods);
            List<Object> _modData = Arrays.asList(clazz, methods, resources);
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] mod data: {}", _modData);
            // Registering the same id again replaces this entry, while the code-plugin name list
            // below gains a second copy of the name.
            CodeRegisteredMods.put(_modid, _modData);
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Register: {}", _modid);

            CodePluginRegisteredModsNames.add(_modid);
            if (!allRegisteredModsNames.contains(_modid)) allRegisteredModsNames.add(_modid);
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Registered mods: {}", CodePluginRegisteredModsNames);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            // Checked reflection errors become unchecked, so a bad class name or a missing method
            // aborts mod loading; the message keeps only the exception's text.
            throw new RuntimeException("[Torsarel API] Error 272: " + e);
        }
        long loadTime = (System.nanoTime() - startTime) / 1000000;
        LOGGER.info("[Torsarel API] mod {} was registered in {}ms", _modid, loadTime);
    }
    /**
     * Only the apiVersion argument, not the static APIVersion field, decides which methods are
     * required.
     */
    public static void registerMod(String _modid, String mainClassName, int apiVersion) {
        // Apart from the version gate, this works like the two-argument overload: getResources
        // runs with the mod id as receiver, so it must be static.
        long startTime = System.nanoTime();
        LOGGER.info("[Torsarel API] register mod: {} class: {}", _modid, mainClassName);
        try {
            Class<?> clazz = Class.forName(mainClassName);
            Map<String, Method> methods = new HashMap<>();
            List<String> resources = ((List<String>) clazz.getMethod("getResources").invoke(_modid));
            methods.put("listResource", clazz.getMethod("isResourceListened", String.class));
            methods.put("handleResource", clazz.getMethod("handleResource", String.class));
            methods.put("getJson", clazz.getMethod("getJson", String.class));
            // Version 3 and above also require onStructureSpawn(String, GenerationContext),
            // customSpawn(GenerationContext, BlockPos, String) and
            // getJigsawBlocksForTemplate(String, BlockPos). A class lacking any of them fails with
            // NoSuchMethodException, so a class without them must be registered with a version
            // below 3.
            if (apiVersion >= 3) {
                methods.put("onStructureSpawn", clazz.getMethod("onStructureSpawn", String.class, Structure.GenerationContext.class));
                methods.put("customSpawn", clazz.getMethod("customSpawn", Structure.GenerationContext.class, BlockPos.class, String.class));
                methods.put("getJigsaw", clazz.getMethod("getJigsawBlocksForTemplate", String.class, BlockPos.class));
            }
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] methods: {}", methods);
            List<Object> _modData = Arrays.asList(clazz, methods, resources);
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] mod data: {}", _modData);
            CodeRegisteredMods.put(_modid, _modData);
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] Register: {}", _modid);

            CodePluginRegisteredModsNames.add(_modid);
            if (!allRegisteredModsNames.contains(_modid)) allRegisteredModsNames.add(_modid);
            if (Torsarel_api.debug_mode)
                LOGGER.info("[Torsarel API] Registered mods: {}", CodePluginRegisteredModsNames);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            throw new RuntimeException("[Torsarel API] Error (error-227): " + e);
        }
        long loadTime = (System.nanoTime() - startTime) / 1000000;
        LOGGER.info("[Torsarel API] mod {} was registered in {}ms", _modid, loadTime);
    }
    /**
     * Registers one class for several mod ids. Its isResourceListened, handleResource and getJson
     * must each take two Strings, unlike in the single-mod overloads, while the version-3 methods
     * keep the single-mod signatures.
     */
    public static void registerMods(List<String> ids, String mainClassName, int apiVersion) {
        long startTime = System.nanoTime();
        LOGGER.info("[Torsarel API] register mods: {} class: {}", ids, mainClassName);
        try {
            Class<?> clazz = Class.forName(mainClassName);
            Map<String, Method> methods = new HashMap<>();
            // The receiver passed here is the fixed string "torsarel_api", so getResources must be
            // static. One resource list is fetched once and shared by every id in the list.
            List<String> resources = ((List<String>) clazz.getMethod("getResources").invoke("torsarel_api"));
            methods.put("listResource", clazz.getMethod("isResourceListened", String.class, String.class));
            methods.put("handleResource", clazz.getMethod("handleResource", String.class, String.class));
            methods.put("getJson", clazz.getMethod("getJson", String.class, String.class));
            if (apiVersion >= 3) {
                methods.put("onStructureSpawn", clazz.getMethod("onStructureSpawn", String.class, Structure.GenerationContext.class));
                methods.put("customSpawn", clazz.getMethod("customSpawn", Structure.GenerationContext.class, BlockPos.class, String.class));
                methods.put("getJigsaw", clazz.getMethod("getJigsawBlocksForTemplate", String.class, BlockPos.class));
            }
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] methods: {}", methods);
            List<Object> _modData = Arrays.asList(clazz, methods, resources);
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] mod data: {}", _modData);
            // Every id maps to the same triple object, so a change to its method map or resource
            // list shows under all of them. Names are deduplicated in allRegisteredModsNames; the
            // addAll below adds every id without that check.
            for (String modid : ids) {
                CodeRegisteredMods.put(modid, _modData);
                if (!allRegisteredModsNames.contains(modid)) allRegisteredModsNames.add(modid);
            }
            CodePluginRegisteredModsNames.addAll(ids);
            if (Torsarel_api.debug_mode) {
                LOGGER.info("[Torsarel API] Registered mods: {}", CodePluginRegisteredModsNames);
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            throw new RuntimeException("[Torsarel API] Error (error-227): " + e);
        }
        long loadTime = (System.nanoTime() - startTime) / 1000000;
        LOGGER.info("[Torsarel API] mods {} were registered in {}ms", ids, loadTime);
    }
    /**
     * Takes the class from the instance's runtime type, so no class lookup can fail and
     * ClassNotFoundException is not caught. getResources is still invoked with the mod id as
     * receiver, not with mainClass, so it must be static here too. The log line names the
     * ModStructure interface, not the concrete class.
     */
    public static void registerMod(String _modid, ModStructure mainClass, int apiVersion) {
        long startTime = System.nanoTime();
        LOGGER.info("[Torsarel API] register mod: {} class: {}", _modid, ModStructure.class.getName());
        try {
            Class<?> clazz = mainClass.getClass();
            Map<String, Method> methods = new HashMap<>();
            List<String> resources = ((List<String>) clazz.getMethod("getResources").invoke(_modid));
            methods.put("listResource", clazz.getMethod("isResourceListened", String.class));
            methods.put("handleResource", clazz.getMethod("handleResource", String.class));
            methods.put("getJson", clazz.getMethod("getJson", String.class));
            if (apiVersion >= 3) {
                methods.put("onStructureSpawn", clazz.getMethod("onStructureSpawn", String.class, Structure.GenerationContext.class));
                methods.put("customSpawn", clazz.getMethod("customSpawn", Structure.GenerationContext.class, BlockPos.class, String.class));
                methods.put("getJigsaw", clazz.getMethod("getJigsawBlocksForTemplate", String.class, BlockPos.class));
            }
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] methods: {}", methods);
            List<Object> _modData = Arrays.asList(clazz, methods, resources);
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] mod data: {}", _modData);
            CodeRegisteredMods.put(_modid, _modData);
            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] Register: " + _modid);

            CodePluginRegisteredModsNames.add(_modid);
            if (!allRegisteredModsNames.contains(_modid)) allRegisteredModsNames.add(_modid);
            if (Torsarel_api.debug_mode)
                LOGGER.info("[Torsarel API] Registered mods: " + CodePluginRegisteredModsNames);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("[Torsarel API] Error in mod registration namespace: " + _modid + " error: " + e);
        }
        long loadTime = (System.nanoTime() - startTime) / 1000000;
        LOGGER.info("[Torsarel API] mod {} was registered in {}ms", _modid, loadTime);
    }
    /**
     * Uses the handles in info instead of getMethod lookups. mainClassName is still loaded, and
     * only the class is kept from it. When info is null nothing is registered and only the timing
     * line is logged. getResourcesMethod is invoked with the mod id as receiver, so it must be a
     * static method with no arguments.
     */
    public static void registerMod(String _modid, String mainClassName, ClassInfo info, int apiVersion) {
        long startTime = System.nanoTime();
        LOGGER.info("[Torsarel API] register mod: {} class: {}", _modid, ModStructure.class.getName());
        try {
            Class<?> clazz = Class.forName(mainClassName);
            Map<String, Method> methods = new HashMap<>();
            if (info != null) {
                List<String> resources = ((List<String>) info.getResourcesMethod.invoke(_modid));
                methods.put("listResource", info.isResourceListenedMethod);
                methods.put("handleResource", info.handleResourceMethod);
                methods.put("getJson", info.getJsonMethod);
                if (apiVersion >= 3) {
                    // Handles are copied without checks, so a null handle is stored as a null map
                    // value and fails only when something invokes it.
                    methods.put("onStructureSpawn", info.onStructureSpawnMethod);
                    methods.put("customSpawn", info.customSpawnMethod);
                    methods.put("getJigsaw", info.getJigsawMethod);
                }
                if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] methods: {}", methods);
                List<Object> _modData = Arrays.asList(clazz, methods, resources);
                if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] mod data: " + _modData);
                CodeRegisteredMods.put(_modid, _modData);
                if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] Register: " + _modid);

                CodePluginRegisteredModsNames.add(_modid);
                if (!allRegisteredModsNames.contains(_modid)) allRegisteredModsNames.add(_modid);
                if (Torsarel_api.debug_mode)
                    LOGGER.info("[Torsarel API] Registered mods: " + CodePluginRegisteredModsNames);
            }
        } catch (IllegalAccessException | ClassNotFoundException | InvocationTargetException e) {
            throw new RuntimeException("[Torsarel API] Error in mod registration namespace: " + _modid + " error: " + e);
        }
        long loadTime = (System.nanoTime() - startTime) / 1000000;
        LOGGER.info("[Torsarel API] mod {} was registered in {}ms", _modid, loadTime);
    }
    /**
     * Returns the customLootData list itself, so a caller that modifies it changes what every
     * later caller sees.
     */
    public static List<String> loadLootDataFiles() {
        return customLootData;
    }
    public static void addCustomLootData(String name, String jsonData) {
        customLootData.add(name);
        customLootDataDic.put(name, jsonData);
    }
    /**
     * listFiles returns null when the path is missing, is not a directory or cannot be read. An
     * empty torsarel_api folder therefore still counts as existing.
     */
    public static Boolean doFilePluginsExist() {
        String fullpath = FMLPaths.GAMEDIR.get().toString() + File.separator + "torsarel_plugins" + File.separator + "torsarel_api";
        File directory = new File(fullpath);
        File[] files = directory.listFiles();
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] info: loading old plugins from folder: " + fullpath + " directory exist: " + (files != null));
        return files != null;
    }
    /**
     * Keeps only names ending in .json, with the extension. A missing or non-directory path yields
     * an empty list, and because listFiles guarantees no order, the order of the result can vary.
     */
    public static List<String> loadLootDataFiles(String directoryPath) {
        List<String> lootDataFiles = new ArrayList<>();
        File directory = new File(directoryPath);
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles((dir, name) -> name.endsWith(".json"));
            if (files != null) {
                for (File file : files) {
                    lootDataFiles.add(file.getName());
                }
            }
        }
        return lootDataFiles;
    }
    public static List<String> loadLootDataFiles(String directoryPath, Boolean useOnlyNames) {
        List<String> lootDataFiles = new ArrayList<>();
        File directory = new File(directoryPath);
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles((dir, name) -> name.endsWith(".json"));
            if (files != null) {
                for (File file : files) {
                    // replace removes every .json occurrence, not just the suffix: castle.json
                    // gives castle, and a.json.json gives a. A null useOnlyNames throws
                    // NullPointerException on unboxing.
                    if (useOnlyNames) lootDataFiles.add(file.getName().replace(".json", ""));
                    else lootDataFiles.add(file.getName());
                }
            }
        }
        return lootDataFiles;
    }
    public static Boolean isDebugMode() {
        return Torsarel_api.debug_mode;
    }
    /**
     * Treats each entry in torsarel_plugins as a namespace. The torsarel_api namespace feeds the
     * custom loot data; any other namespace becomes a folder-registered mod whose value is its
     * list of JSON base names. A plain file in the folder is not a directory, so it registers a
     * namespace with an empty list.
     */
    public static void loadNamespacesFromFromFolder() {
        String fullpath = FMLPaths.GAMEDIR.get().toString() + File.separator + "torsarel_plugins";
        File directory = new File(fullpath);
        File[] files = directory.listFiles();
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] loading torsarel plugins from folder. Data: directory: {} files: {}", directory, Arrays.toString(files));
        if (files == null) return;
        for (File file : files) {
            String namespace = file.getName();
            // Uses base names because getFileFromFolderPlugins appends .json itself.
            List<String> jsons = loadLootDataFiles(directory + File.separator + namespace, true);
            if (namespace.equals("torsarel_api")) {
                LOGGER.info("[Torsarel API] found custom loot table for Torsarel API data: {}", jsons);
                if (!jsons.isEmpty()) {
                    for (String jsonFileName : jsons) {
                        // Reads the file's full text. An unreadable file aborts the scan with a
                        // RuntimeException, and entries added before it stay added.
                        String content = getFileFromFolderPlugins(jsonFileName, "torsarel_api");
                        addCustomLootData(jsonFileName, content);
                    }
                }
            } else {
                FolderRegisteredModsNames.add(namespace);
                FolderRegisteredMods.put(namespace, jsons);
                if (!allRegisteredModsNames.contains(namespace)) allRegisteredModsNames.add(namespace);
                if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] FolderRegisteredMods: {}", FolderRegisteredMods);
            }
        }
    }
    /**
     * The torsarel_api config must be created and loaded first, or getValue throws for this key.
     * Each line is split on colons as modid:path:file. For example, mymod:data/:castle.json
     * appends [castle, data/castle.json] to FolderPlugins under mymod.
     */
    public static void parseFolderPluginsList() {
        List<String> configValue = torsarel_api_main.<List<String>>getValue("torsarel_api:FolderPluginSystemList");
        LOGGER.info("[Torsarel API] parsing config with FolderPluginsList: {}", configValue);
        for (String line : configValue) {
            LOGGER.info("[Torsarel API] parsing config with line: {}", line);
            // Fewer than three parts throws ArrayIndexOutOfBoundsException, and parts after the
            // third are dropped, so a path containing a colon cannot be expressed.
            String[] parts = line.split(":");
            LOGGER.info("[Torsarel API] parts of parsing config with line: {}", parts);
            String modid = parts[0];
            String path = parts[1];
            String file = parts[2].replace(".json", "");

            List<Object> list = FolderPlugins.get(modid);
            // path and file are joined with no separator, so the path part must end with one, as
            // data/ does in the example.
            Object body = List.of(file, path + file + ".json");
            LOGGER.info("[Torsarel API] list of parsing config with line: {} (empty?: {}) trying to add: {}", list, list == null, body);
            // The first line for a modid starts a new mutable list, and later lines for that modid
            // append to it.
            if (list == null) list = new ArrayList<>();
            list.add(body);
            LOGGER.info("[Torsarel API] new list of parsing config with line: {}", list);
            FolderPlugins.put(modid, list);
            LOGGER.info("[Torsarel API] End of parsing config line: " + line + " new FolderPlugins: " + FolderPlugins);
        }
    }
    /**
     * Resolves GAMEDIR/torsarel_plugins/namespace/fileName.json, where fileName comes without its
     * extension, and returns the whole file text. Files.readString decodes UTF-8 and throws on
     * malformed bytes. Every IOException, including a missing file, is rethrown unchecked.
     */
    public static String getFileFromFolderPlugins(String fileName, String namespace) {
        if (Torsarel_api.debug_mode) LOGGER.info("getFileFromFolderPlugins (0/2) is called with file name: " + fileName + " for: " + namespace);
        String fullpath = FMLPaths.GAMEDIR.get().toString() + File.separator + "torsarel_plugins" + File.separator + namespace + File.separator + fileName + ".json";
        if (Torsarel_api.debug_mode) LOGGER.info("getFileFromFolderPlugins (1/2) from: " + fullpath);
        try {
            String result = readFileAsString(fullpath);
            if (Torsarel_api.debug_mode) {
                LOGGER.info("getFileFromFolderPlugins (2/2) from: {} returning result: {}", fullpath, result);
            }
            return result;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Runs every check in insertion order and stops at the first false; with no checks registered
     * it returns true. Each check is invoked on the object from Torsarel_api.getAPI(), so a check
     * declared on another class must be static, or invoke throws an uncaught
     * IllegalArgumentException. A check that returns null fails at the boolean cast.
     */
    public static boolean checkChunk(ChunkPos pos) {
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] checkChunk at: " + pos);
        if (!checksForSpawn.isEmpty()) {
            for (java.lang.reflect.Method check : checksForSpawn) {
                try {
                    boolean result = (boolean) check.invoke(Torsarel_api.getAPI(), pos);
                    if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] checkChunk with method: " + check + " result: " + result);
                    if (!result) return false;
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] checkChunk returns true.");
        return true;
    }
    /**
     * The method must be public, because getMethod finds only public members, and it must take
     * exactly one ChunkPos; checkChunk reads its boolean result.
     */
    public static void AddCustomChunkCheck(String _modid, String mainClassName, String methodName) {
        LOGGER.info("[Torsarel API] AddCustomChunkCheck() from mod: " + _modid + " in class: " + mainClassName);
        try {
            Class<?> clazz = Class.forName(mainClassName);
            checksForSpawn.add(clazz.getMethod(methodName, net.minecraft.world.level.ChunkPos.class));
            return;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new RuntimeException("[Torsarel API] Error: %s while trying to add custom chunk check.".formatted(e));
        }
    }
    /**
     * Looks up the public getValue(String) method on the runtime class of the API object.
     */
    public static java.lang.reflect.Method getValueMethod(String name) {
        try {
            return Torsarel_api.getAPI().getClass().getMethod("getValue", String.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
    public static ServerLevel getCurWorld () {
        return curWorld;
    }
    public static String getText(String value) { return value; }
    public static String getLanguage() {
        return Torsarel_api.language;
    }
    /**
     * Packs two ids into one salt: modID 12 with structureID 7 gives 120007. Pairs stay distinct
     * only while structureID is between 0 and 9999 and the product fits in an int.
     */
    public static int generateStructureSalt(int modID, int structureID) {
        return modID * 10000 + structureID;
    }
    public static String readFileAsString(String filePath) throws IOException {
        return Files.readString(Paths.get(filePath));
    }
    public static boolean isLootReduced() {
        return Torsarel_api.reducedLoot;
    }
    /**
     * Halves the sum of each pair of bounds with int division, which truncates toward zero: bounds
     * 0 and 15 give 7, and -15 and 0 give -7.
     */
    public static BlockPos getCenterOfBoundingBox(BoundingBox box) {
        int centerX = (box.m_162395_() + box.m_162399_()) / 2;
        int centerY = (box.m_162396_() + box.m_162400_()) / 2;
        int centerZ = (box.m_162398_() + box.m_162401_()) / 2;
        return new BlockPos(centerX, centerY, centerZ);
    }
    /**
     * Squares the limit before comparing, so a max distance of 32 is compared against 1024. The
     * comparison is strict, so a value equal to the limit is not beyond it.
     */
    public static boolean isBeyondMaxDistance(BlockPos pos1, BlockPos pos2, int maxDistanceFromCenter) {
        return pos1.m_123331_(pos2) > (maxDistanceFromCenter * maxDistanceFromCenter);
    }
    public static String readebleCoordinates(BlockPos pos) {
        return "[%s %s %s]".formatted(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }
    /**
     * Prints the two chunk fields with the letter Y between them, for example [3 Y -5].
     */
    public static String readebleCoordinates(ChunkPos pos) {
        return "[%s Y %s]".formatted(pos.f_45578_, pos.f_45579_);
    }

    /**
     * Builds the JSON by string formatting, so no value is escaped, and names, biomes and the
     * other strings must not contain quotes or backslashes. size and maxDistance are written as
     * bare numbers. The type is fixed to torsarel_api:torsarel_structures_extra, and the start
     * pool is modid:nameLocation.
     */
    public static String createStructureJson(String nameLocation, List<String> biomes, int size,
                                             int maxDistance, String step, String terrainAdaptation,
                                             String startHeight, String project, String modid) {
        StringBuilder biomesJson = new StringBuilder();
        // Quotes each biome and joins them with a comma and a space; an empty list gives an empty
        // biomes array.
        for (int i = 0; i < biomes.size(); i++) {
            biomesJson.append("\"").append(biomes.get(i)).append("\"");
            if (i < biomes.size() - 1) {
                biomesJson.append(", ");
            }
        }
        String strType = "torsarel_api:torsarel_structures_extra";
        // startHeight is pasted inside the braces as raw JSON, so it must already be a well-formed
        // list of object members.
        String data =
                "{\n" +
                        "  \"type\": \"%s\",\n".formatted(strType) +
                        "  \"start_pool\": \"%s:%s\",\n".formatted(modid, nameLocation) +
                        "  \"size\": %s,\n".formatted(size) +
                        "  \"max_distance_from_center\": %s,\n".formatted(maxDistance) +
                        "  \"spawn_overrides\": {},\n" +
                        "  \"step\": \"%s\",\n".formatted(step) +
                        "  \"terrain_adaptation\": \"%s\",\n".formatted(terrainAdaptation) +
                        "  \"start_height\": {\n" +
                        "    %s\n".formatted(startHeight) +
                        "  },\n" +
                        "  \"project_start_to_heightmap\": \"%s\",\n".formatted(project) +
                        "  \"biomes\": [\n" +
                        biomesJson +
                        "  ],\n" +
                        "  \"use_expansion_hack\": false\n" +
                        "}\n";
        if (debugMode) LOGGER.info("[The Lost City] createStructure for " + modid + " returns: " + data);
        return data;
    }

    /**
     * Reads spacing and separation through getValue with the keys configName + Spacing and
     * configName + Separation. No modid prefix is added, so configName must already include it:
     * mymod:castle gives mymod:castleSpacing. A missing key throws IllegalArgumentException. The
     * salt is written as given, for example a value from generateStructureSalt.
     */
    public static String createStructureSetJson(String nameLocation, String configName, int salt, String modid) {
        String data =
                "{\n" +
                        "  \"structures\": [\n" +
                        "    {\n" +
                        "      \"structure\": \"%s:%s\",\n".formatted(modid, nameLocation) +
                        "      \"weight\": 1\n" +
                        "    }\n" +
                        "  ],\n" +
                        "  \"placement\": {\n" +
                        "    \"type\": \"minecraft:random_spread\",\n" +
                        "    \"spacing\": %s,\n".formatted(torsarel_api_main.<Object>getValue(String.format("%sSpacing", configName))) +
                        "    \"separation\": %s,\n".formatted(torsarel_api_main.<Object>getValue(String.format("%sSeparation", configName))) +
                        "    \"salt\": %s\n".formatted(salt) +
                        "  }\n" +
                        "}\n";
        if (debugMode) {
            LOGGER.info("[The Lost City] createStructureSet for " + modid + " returns: " + data + " [config: " + String.format("%sSeparation", configName) + " ]");
        }
        return data;
    }
    /**
     * Gson escapes the values here, unlike in the string builders above. API.createElement builds
     * the one element for the single structure, and the fallback pool is fixed to minecraft:empty.
     */
    public static String createTemplatePoolJson(String name, String structureName, String modid) {
        JsonObject root = new JsonObject();
        root.addProperty("name", String.format("%s:%s", modid, name));
        root.addProperty("fallback", "minecraft:empty");
        JsonArray elements = new JsonArray();
        elements.add(API.createElement(structureName));
        root.add("elements", elements);
        return GSON.toJson(root);
    }
    /**
     * Adds one element per name, in list order; an empty list gives an empty elements array.
     */
    public static String createTemplatesPoolJson(String name, List<String> structureNames, String modid) {
        JsonObject root = new JsonObject();
        root.addProperty("name", String.format("%s:%s", modid, name));
        root.addProperty("fallback", "minecraft:empty");
        JsonArray elements = new JsonArray();
        for (String structureName : structureNames) {
            elements.add(API.createElement(structureName));
        }
        root.add("elements", elements);
        return GSON.toJson(root);
    }
    /**
     * Returns four positions at yLevel, in the order marked beside each add, pairing each of the
     * two X bounds with each of the two Z bounds.
     */
    public static List<BlockPos> getChunkCorners(ChunkPos chunk, int yLevel) {
        List<BlockPos> corners = new ArrayList<>(4);
        int minX = chunk.m_45604_();
        int maxX = chunk.m_45608_();
        int minZ = chunk.m_45605_();
        int maxZ = chunk.m_45609_();
        corners.add(new BlockPos(minX, yLevel, minZ)); // (0,0)
        corners.add(new BlockPos(maxX, yLevel, minZ)); // (15,0)
        corners.add(new BlockPos(minX, yLevel, maxZ)); // (0,15)
        corners.add(new BlockPos(maxX, yLevel, maxZ)); // (15,15)
        return corners;
    }
    /**
     * True when the state passes its m_60795_ check or is either of the two listed blocks.
     */
    public static boolean isAir(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60795_() ||
                state.m_60713_(Blocks.f_50627_) ||
                state.m_60713_(Blocks.f_50626_);
    }
}
