/*
 * Gathers static helpers that other mods call to register with the API, declare config entries and
 * generate data-pack JSON at runtime. createConfig fills the shared configValues map under
 * "modid:key" keys, and getValue, parseFolderPluginsList and createStructureSetJson later read
 * those keys, so the config must be created before those calls. The registerMod variants look up a
 * plugin's methods by reflection and store a [target, method map, resources] list in
 * CodeRegisteredMods. loadNamespacesFromFromFolder and parseFolderPluginsList fill the
 * folder-based maps from the game directory's torsarel_plugins folder. registerStructure,
 * createBlock and the loot-table helpers turn generated JSON strings into ResourcesList entries
 * through registerResourcePackData; the rest are geometry, file, command and logging utilities.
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
import java.util.function.Supplier;

import javax.xml.stream.events.Comment;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.torsarel.torsarel_api.annotations.OnlyOn;
import org.torsarel.torsarel_api.interfaces.ModStructure;
import org.torsarel.torsarel_api.resources.ResourcesList;
import org.slf4j.Logger;

/**
 * All state here is static and shared by every caller. registerLootTable,
 * registerStructure(String, String, ...) and createEmptyTemplatePool are instance methods and need
 * an API object; every other member is used through the class.
 */
public class API {
    public static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();

    /**
     * Copied once from Torsarel_api.debug_mode when this class is initialised, so a later change
     * to that flag is not seen here, while isDebugMode reads the live flag on each call.
     */
    public static boolean debugMode = Torsarel_api.debug_mode;


    /**
     * Only returned by getVersion. The registerMod methods compare their own apiVersion argument
     * against 3 and never read this constant.
     */
    public static final int APIVersion = 4;

    public static boolean isLootReduced() { return Torsarel_api.reducedLoot; }

    public static Boolean isDebugMode() { return Torsarel_api.debug_mode; }

    public static int getVersion() { return APIVersion; }

    public static String getLanguage() { return Torsarel_api.language; }

    public static ServerLevel getCurWorld() { return curWorld; }

    /**
     * Returns the live customLootData list rather than a copy, so anything the caller adds or
     * removes changes the list that addCustomLootData appends to.
     */
    public static List<String> loadLootDataFiles() { return customLootData; }

    /**
     * Joins the three block coordinates with spaces inside brackets, e.g. BlockPos(1, 64, -3)
     * gives "[1 64 -3]".
     */
    public static String readebleCoordinates(BlockPos pos) {
        return "[%s %s %s]".formatted(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * A literal "Y" separates the chunk x and z, e.g. ChunkPos(2, -5) gives "[2 Y -5]".
     */
    public static String readebleCoordinates(ChunkPos pos) {
        return "[%s Y %s]".formatted(pos.x, pos.z);
    }

    public static String readFileAsString(String filePath) throws IOException {
        // Files.readString decodes the whole file as UTF-8 and throws an IOException for a missing
        // file or malformed bytes; the caller must handle it.
        return new String(Files.readString(Paths.get(filePath)));
    }

    /// берет названия .json файлов из папки
    /// (example: "data/") возвращает ["a.json", "b.json"]
    public static List<String> loadFiles(String directoryPath) {
        // A missing path, or a path that names a plain file, leaves this list empty, so callers
        // get an empty list rather than an error.
        List<String> dataFiles = new ArrayList<>();
        File directory = new File(directoryPath);

        // The filter looks only at the name, so a directory whose name ends in ".json" is listed
        // too; listFiles gives no guaranteed order.
        if (directory.exists() && directory.isDirectory()) {
            // Получаем список всех файлов в папке, которые заканчиваются на .json
            File[] files = directory.listFiles((dir, name) -> name.endsWith(".json"));
            
            if (files != null) {
                for (File file : files) {
                    dataFiles.add(file.getName()); // Добавляем имя файла в список
                }
            }
        }
        return dataFiles;
    }

    /// берет названия .json файлов из папки
    /// (example: "data/") возвращает ["a.json", "b.json"] или ["a", "b"], если useOnlyNames
    public static List<String> loadFiles(String directoryPath, Boolean useOnlyNames) {
        List<String> dataFiles = new ArrayList<>();

        File directory = new File(directoryPath);

        if (directory.exists() && directory.isDirectory()) {
            // Получаем список всех файлов в папке, которые заканчиваются на .json
            File[] files = directory.listFiles((dir, name) -> name.endsWith(".json"));
            
            if (files != null) {
                for (File file : files) {
                    if(useOnlyNames) {
                        // replace removes every ".json" in the name, not just the suffix, e.g.
                        // "a.json.json" becomes "a".
                        dataFiles.add(file.getName().replace(".json", ""));
                    } else {
                        dataFiles.add(file.getName());
                    }
                }
            }
        }

        return dataFiles;
    }

    public static String getBiomesAsLine(List<String> biomes) {
        // The logged array is built only when dev_mode is on, so with dev_mode off this line costs
        // just the flag check.
        if(Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] API getBiomesAsLine({})", biomes != null ? biomes.toArray() : null);
        // Null and empty input both give the literal "[]", so callers always get a JSON array or a
        // quoted tag back.
        if (biomes == null || biomes.isEmpty()) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] API getBiomesAsLine({}) -> {} (1)", biomes != null ? biomes.toArray() : null, "\"[]\"");
            return "[]";
        }
    
        // Проверка на "#" в первом элементе для получения тега с биомами.
        if (biomes.getFirst().startsWith("#")) {
            // When the first entry is a tag such as "#minecraft:is_forest", only that tag is
            // returned, quoted, and any later entries are dropped.
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] API getBiomesAsLine({}) -> {} (2)", biomes.toArray(), "\""+biomes.get(0)+"\"");
            return "\""+biomes.getFirst()+"\"";
        }
        
        // Создаем корректную строку со списком биомов.
        StringBuilder biomesJson = new StringBuilder();
        // Each entry is quoted and a ", " goes between entries, e.g. ["minecraft:plains",
        // "minecraft:desert"] yields ["minecraft:plains", "minecraft:desert"] as one bracketed
        // string. Entries are not escaped.
        for (int i = 0; i < biomes.size(); i++) {
            biomesJson.append("\"").append(biomes.get(i)).append("\"");
            if (i < biomes.size() - 1) {
                biomesJson.append(", "); // Добавляем запятую между элементами
            }
        }
        
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] API getBiomesAsLine({}) -> {} (3)", biomes.toArray(), "["+biomesJson+"]");
        return "[" + biomesJson + "]";
    }

    public static String getModVersion(String modId) {
    // Looks the mod up in the loader's ModList and returns its version string, or "unknown" when
    // no mod with that id is loaded.
    return ModList.get().getModContainerById(modId)
        .map(container -> container.getModInfo().getVersion().toString())
        .orElse("unknown");
    }

    /**
     * Folder plugin namespace to its .json file names without extension, filled by
     * loadNamespacesFromFromFolder; a repeated namespace overwrites the earlier list.
     */
    public static ConcurrentHashMap<String, List<String>> FolderRegisteredMods = new ConcurrentHashMap<>();
    /**
     * Mod id to a list of [file name, path + file name + ".json"] pairs, built by
     * parseFolderPluginsList from the config list.
     */
    public static ConcurrentHashMap<String, List<Object>> FolderPlugins = new ConcurrentHashMap<>();
    /**
     * Mod id to [class or instance, method map, resources list], as stored by the registerMod and
     * registerMods methods.
     */
    public static ConcurrentHashMap<String, List<Object>> CodeRegisteredMods = new ConcurrentHashMap<>();
    /**
     * These three name lists start with "torsarel_api". Only allRegisteredModsNames is kept free
     * of repeats by contains checks; the other two can hold a name twice.
     */
    public static List<String> CodePluginRegisteredModsNames = new ArrayList<>(List.of("torsarel_api"));
    public static List<String> FolderRegisteredModsNames = new ArrayList<>(List.of("torsarel_api"));
    public static List<String> allRegisteredModsNames = new ArrayList<>(List.of("torsarel_api"));
    /**
     * Reflected chunk checks run in insertion order by checkChunk; AddCustomChunkCheck appends to
     * it.
     */
    public static List<Method> checksForSpawn = new ArrayList<Method>(List.of());
    /**
     * Read by runCommand to reach the server; it stays null until something outside this class
     * sets it.
     */
    public static ServerLevel curWorld = null;
    public static List<String> customLootData = new ArrayList<String>();
    /**
     * Loot data name to its JSON text; customLootData keeps the same names in arrival order.
     */
    public static Map<String, String> customLootDataDic = new HashMap<String, String>();

    public static boolean defaultDoExtraChecksValue = true;
    public static Double structuresDistanceMultiplier = 1.0;

    /// DON'T USE
    /// 'class ConfigParam' is deprecated and marked for removal
    @Deprecated(forRemoval = true, since = "1.3.0")
    public static class ConfigParam {
        /**
         * type picks the define call in createConfig. min and max are read only for Integer and
         * Long types, and defaultValue must be the boxed form of that type for the casts there to
         * succeed.
         */
        public final Class<?> type;
        public final String comment; // Объяснение параметра (опционально)
        public final Object defaultValue; // Значение по умолчанию (опционально)
        public final Number min; // Минимальное значение (опционально)
        public final Number max; // Максимальное значение (опционально)
    
        public ConfigParam(Class<?> type, String comment, Object defaultValue, Number min, Number max) {
            this.type = type;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }
    }

    /// DON'T USE
    /// 'class ClassInfo' is deprecated and marked for removal
    @Deprecated(forRemoval = true, since = "1.3.0")
    public static class ClassInfo {
        /**
         * Filled by the caller and copied straight into the method map by the four-argument
         * registerMod. getResourcesMethod is invoked with the mod id string as its receiver, so it
         * must be a static method for that call to work.
         */
        final Class<?> clazz;
        final Method getResourcesMethod;
        final Method isResourceListenedMethod;
        final Method handleResourceMethod;
        final Method getJsonMethod;
        final Method onStructureSpawnMethod;
        final Method customSpawnMethod;
        final Method getJigsawMethod;

        public ClassInfo(Class<?> clazz,
                         Method getResourcesMethod,
                         Method isResourceListenedMethod,
                         Method handleResourceMethod,
                         Method getJsonMethod, Method onStructureSpawnMethod,
                         Method customSpawnMethod,
                         Method getJigsawMethod) {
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

	public static String getValueFromPool(Holder<StructureTemplatePool> poolHolder) {
        // The bare location "ns:path"; a pool without a key gives "unknown:unregistered_pool".
        return poolHolder.unwrapKey().map(ResourceKey::location).orElse(LoaderCompat.createResourceLocation("unknown", "unregistered_pool")).toString();
	}

    /**
     * Keyed "modid:key" (e.g. "torsarel_api:FolderPluginSystemList"). Both createConfig overloads
     * write here, and getValue and getConfigValue read from it. A second createConfig for the same
     * key replaces the earlier handle.
     */
    public static ConcurrentHashMap<String, ModConfigSpec.ConfigValue<?>> configValues = new ConcurrentHashMap<>();


    /// LOADER: [neoforge 1.21.1]
    @OnlyOn(loader = "neoforge", supportedVersion = "1.21.1")
    public static void createConfig(String modid, String configName, Map<String, ConfigParam> parameters, ModContainer modContainer) {
        // -1 marks that timing is off; the elapsed time is logged only in debug mode.
        long startTime = Torsarel_api.debug_mode ? System.nanoTime() : -1;

        LOGGER.info("[Torsarel API] createConfig info: language is {}, modid:{}, configName: {}", getLanguage(), modid, configName);

        // Every stored key gets this prefix so two mods can both define, say, "enabled" without
        // clashing in configValues.
        String prefix = modid + ":";
        ModConfigSpec.Builder builder = LoaderCompat.BUILDER();

        if (Torsarel_api.debug_mode) { LOGGER.info("[Torsarel API] Config param list for {} is {}", modid, parameters); }

        // Entries are defined in the map's iteration order, which sets the order in the generated
        // .toml, so callers who care pass an insertion-ordered map.
        for (Map.Entry<String, ConfigParam> entry : parameters.entrySet()) {
            String key = entry.getKey(); // ключ параметра
            ConfigParam param = entry.getValue(); // информация о параметре

            // Добавляем комментарий, если он указан
            if (param.comment != null) { builder.comment(param.comment); }

            // Определяем тип параметра и его тип данных
            if (param.type == Boolean.class || param.type == boolean.class) {
                // The cast unboxes the Object, so a default that is not a Boolean throws
                // ClassCastException and stops the whole config.
                boolean defaultValue = param.defaultValue != null ? (boolean) param.defaultValue : false;
                configValues.put(prefix + key, builder.define(key, defaultValue));
            } else if (param.type == Integer.class || param.type == int.class) {
                // Определяем диапазон значений, если он указан
                int min = param.min != null ? param.min.intValue() : Integer.MIN_VALUE;
                // Missing bounds fall back to the full int range, so defineInRange then accepts
                // any int.
                int max = param.max != null ? param.max.intValue() : Integer.MAX_VALUE;
                // The default must be a boxed Integer; a Long or Double default throws
                // ClassCastException on this cast.
                int defaultValue = param.defaultValue != null ? (int) param.defaultValue : 0;
                configValues.put(prefix + key, builder.defineInRange(key, defaultValue, min, max));
            } else if (param.type == Long.class || param.type == long.class) {
                long min = param.min != null ? param.min.longValue() : Long.MIN_VALUE;
                long max = param.max != null ? param.max.longValue() : Long.MAX_VALUE;
                // The default must be a boxed Long; an Integer such as 5 instead of 5L fails this
                // cast even though the type is Long.
                long defaultValue = param.defaultValue != null ? (long) param.defaultValue : 0L;
                configValues.put(prefix + key, builder.defineInRange(key, defaultValue, min, max));
            } else if (param.type == Float.class || param.type == float.class) {
                float defaultValue = param.defaultValue != null ? (float) param.defaultValue : 0.0f;
                configValues.put(prefix + key, builder.define(key, defaultValue));
                // The warning is logged once for every float entry, not once per config.
                LOGGER.warn("[Torsarel API] float config values are very unstable, please use double instead.");
            } else if (param.type == String.class) {
                String defaultValue = param.defaultValue != null ? (String) param.defaultValue : "";
                configValues.put(prefix + key, builder.define(key, defaultValue));
            } else if (param.type == List.class) {
                List<?> defaultValue = param.defaultValue != null ? (List<?>) param.defaultValue : List.of();
                // Only String elements pass the validator, and new list elements are built from an
                // empty list, so this branch holds lists of strings only.
                configValues.put(prefix + key, builder.defineListAllowEmpty(key, defaultValue, () -> List.of(), o -> o instanceof String));
            } else if (param.type == Double.class) {
                // Matches only the boxed Double.class; double.class reaches the unsupported-type
                // branch. A null default becomes 1.0 here, not 0 as in the other numeric branches.
                Double defaultValue = param.defaultValue != null ? ((Double) param.defaultValue).doubleValue() : 1.0;
                configValues.put(prefix + key, builder.define(key, defaultValue));
            } else if (param.type == Comment.class)
            {
                // A Comment entry defines no value and adds nothing to configValues; its text, set
                // on the builder above, stays pending for the next defined entry. Without a
                // comment the entry is rejected like an unknown type.
                if(param.comment == null) { throw new IllegalArgumentException("[Torsarel API] Unsupported config type: " + param.type.getSimpleName()); }
                else {
                    if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] added comment {} to config {}.toml", param.comment, configName);
                }
            }
            else {
                // Throwing here aborts the loop before build, so entries already put into
                // configValues stay there, but no spec is built or registered for this call.
                throw new IllegalArgumentException("[Torsarel API] Unsupported config type: " + param.type.getSimpleName());
            }

            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) {
                if(param.type != Comment.class) { LOGGER.info("[Torsarel API] saved {}:{}, default value:{}", modid, key, param.defaultValue); }
            }
        }

        // Неизменяемый экземпляр ModConfigSpec; создается с использованием вышеперечисленных методов define*().
        ModConfigSpec CONFIG_SPEC = builder.build();

        // Registers the spec as a COMMON config, with configName used as the file name shown by
        // the debug log below.
        LoaderCompat.registerConfig(ModConfig.Type.COMMON, CONFIG_SPEC, configName, modContainer);

        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] Config for {} successfully registered!", modid);
            LOGGER.info("[Torsarel API] Config spec: {}", CONFIG_SPEC);
            LOGGER.info("[Torsarel API] Config file path: {}{}config{}{}.toml", FMLPaths.GAMEDIR.get(), File.separator, File.separator, configName);
            if (startTime != -1) {
                long loadTime = (System.nanoTime() - startTime) / 1_000_000; // Convert to milliseconds
                LOGGER.info("[Torsarel API] config for {} was created in {}ms", modid, loadTime);
            }
        }
    }

    /**
     * Same type handling as the overload above; it differs only in the parameter class and in
     * finding the ModContainer from modid itself.
     */
    public static void createConfig(String modid, String configName, Map<String, org.torsarel.torsarel_api.data.ConfigParam> parameters) {
        long startTime = Torsarel_api.debug_mode ? System.nanoTime() : -1;

        LOGGER.info("[Torsarel API] createConfig info: language is {}, modid:{}, configName: {}", getLanguage(), modid, configName);

        String prefix = modid + ":";
        ModConfigSpec.Builder builder = LoaderCompat.BUILDER();

        if (Torsarel_api.debug_mode) { LOGGER.info("[Torsarel API] Config param list for {} is {}", modid, parameters); }

        for (Map.Entry<String, org.torsarel.torsarel_api.data.ConfigParam> entry : parameters.entrySet()) {
            String key = entry.getKey(); // ключ параметра
            org.torsarel.torsarel_api.data.ConfigParam param = entry.getValue(); // информация о параметре

            // Добавляем комментарий, если он указан
            if (param.comment != null) { builder.comment(param.comment); }

            // Определяем тип параметра и его тип данных
            if (param.type == Boolean.class || param.type == boolean.class) {
                boolean defaultValue = param.defaultValue != null ? (boolean) param.defaultValue : false;
                configValues.put(prefix + key, builder.define(key, defaultValue));
            } else if (param.type == Integer.class || param.type == int.class) {
                // Определяем диапазон значений, если он указан
                int min = param.min != null ? param.min.intValue() : Integer.MIN_VALUE;
                int max = param.max != null ? param.max.intValue() : Integer.MAX_VALUE;
                int defaultValue = param.defaultValue != null ? (int) param.defaultValue : 0;
                configValues.put(prefix + key, builder.defineInRange(key, defaultValue, min, max));
            } else if (param.type == Long.class || param.type == long.class) {
                long min = param.min != null ? param.min.longValue() : Long.MIN_VALUE;
                long max = param.max != null ? param.max.longValue() : Long.MAX_VALUE;
                long defaultValue = param.defaultValue != null ? (long) param.defaultValue : 0L;
                configValues.put(prefix + key, builder.defineInRange(key, defaultValue, min, max));
            } else if (param.type == Float.class || param.type == float.class) {
                float defaultValue = param.defaultValue != null ? (float) param.defaultValue : 0.0f;
                configValues.put(prefix + key, builder.define(key, defaultValue));
                LOGGER.warn("[Torsarel API] float config values are very unstable, please use double instead.");
            } else if (param.type == String.class) {
                String defaultValue = param.defaultValue != null ? (String) param.defaultValue : "";
                configValues.put(prefix + key, builder.define(key, defaultValue));
            } else if (param.type == List.class) {
                List<?> defaultValue = param.defaultValue != null ? (List<?>) param.defaultValue : List.of();
                configValues.put(prefix + key, builder.defineListAllowEmpty(key, defaultValue, () -> List.of(), o -> o instanceof String));
            } else if (param.type == Double.class)
            {
                Double defaultValue = param.defaultValue != null ? ((Double) param.defaultValue).doubleValue() : 1.0;
                configValues.put(prefix + key, builder.define(key, defaultValue));
            } else if (param.type == Comment.class)
            {
                if(param.comment == null) { throw new IllegalArgumentException("[Torsarel API] Unsupported config type: " + param.type.getSimpleName()); }
                else {
                    if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] added comment {} to config {}.toml", param.comment, configName);
                }
            }
            else {
                throw new IllegalArgumentException("[Torsarel API] Unsupported config type: " + param.type.getSimpleName());
            }

            if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) {
                if(param.type != Comment.class) { LOGGER.info("[Torsarel API] saved {}:{}, default value:{}", modid, key, param.defaultValue); }
            }
        }

        // Неизменяемый экземпляр ModConfigSpec; создается с использованием вышеперечисленных методов define*().
        ModConfigSpec CONFIG_SPEC = builder.build();

        // When no loaded mod has this id, the spec is built and its handles are already in
        // configValues, but it is never registered with the loader.
        ModList.get().getModContainerById(modid).ifPresent(modContainer -> {
            LoaderCompat.registerConfig(ModConfig.Type.COMMON, CONFIG_SPEC, configName, modContainer);
        });

        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] Config for {} successfully registered!", modid);
            LOGGER.info("[Torsarel API] Config spec: {}", CONFIG_SPEC);
            LOGGER.info("[Torsarel API] Config file path: {}{}config{}{}.toml", FMLPaths.GAMEDIR.get(), File.separator, File.separator, configName);
            if (startTime != -1) {
                long loadTime = (System.nanoTime() - startTime) / 1_000_000; // Convert to milliseconds
                LOGGER.info("[Torsarel API] config for {} was created in {}ms", modid, loadTime);
            }
        }
    }

    /// This method is deprecated (use new method)
    @Deprecated
    @OnlyOn(loader = "neoforge", supportedVersion = "1.21.1")
    public static void registerMod(String _modid, String mainClassName, int apiVersion) {
        // Timing here is unconditional, unlike createConfig, so the duration below is always
        // logged.
        long startTime = System.nanoTime();

        LOGGER.info("[Torsarel API] register mod: {} class: {}", _modid, mainClassName);
        
        // getResources is invoked with the mod id string as receiver, so it must be static on the
        // named class; getMethod also finds only public methods.
        try {
            // Получаем класс по имени
            Class<?> clazz = Class.forName(mainClassName);
            
            // Создаём карту методов
            Map<String, Method> methods = new HashMap<>();
            
            // Добавляем методы в карту
            List<String> resources = (List<String>) clazz.getMethod("getResources").invoke(_modid);

            // These key names are what consumers of CodeRegisteredMods look up; each target method
            // takes one String.
            methods.put("listResource", clazz.getMethod("isResourceListened", String.class));
            methods.put("handleResource", clazz.getMethod("handleResource", String.class));
            methods.put("getJson", clazz.getMethod("getJson", String.class));

            // With apiVersion 2 the map holds only listResource, handleResource and getJson; from
            // 3 up the three structure hooks must also exist, or NoSuchMethodException aborts
            // registration.
            if(apiVersion >= 3) {
                methods.put("onStructureSpawn", clazz.getMethod("onStructureSpawn", String.class, Structure.GenerationContext.class));
                methods.put("customSpawn", clazz.getMethod("customSpawn", Structure.GenerationContext.class, BlockPos.class, String.class));
                methods.put("getJigsaw", clazz.getMethod("getJigsawBlocksForTemplate", String.class, BlockPos.class));
            }
            
            if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] methods: {}", methods);

            // Собираем данные мода: класс, методы и ресурсы
            List<Object> _modData = Arrays.asList(clazz, methods, resources);

            // The stored list is [Class, method map, resources], so the methods are invoked with
            // the class as target and only static methods can be called on it.
            if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] mod data: {}", _modData);
            
            // Сохраняем в CodeRegisteredMods
            CodeRegisteredMods.put(_modid, _modData);

            if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] Register: {}", _modid);

            // add has no contains check, so registering the same id twice lists it twice here but
            // once in allRegisteredModsNames.
            CodePluginRegisteredModsNames.add(_modid);
            if (!allRegisteredModsNames.contains(_modid)) { allRegisteredModsNames.add(_modid); }
            if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Registered mods: {}", CodePluginRegisteredModsNames);
            
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Any lookup or invocation failure becomes an unchecked RuntimeException, and since it
            // happens before the put, nothing is stored for this id.
            throw new RuntimeException("[Torsarel API] Error (error-227): " + e);
        }
        long loadTime = (System.nanoTime() - startTime) / 1_000_000; // Convert to milliseconds
        LOGGER.info("[Torsarel API] mod {} was registered in {}ms", _modid, loadTime);
    }

    /// This method is deprecated (use new method)
    @Deprecated
    @OnlyOn(loader = "neoforge", supportedVersion = "1.21.1")
    public static void registerMods(List<String> ids, String mainClassName, int apiVersion) {
        long startTime = System.nanoTime();

        LOGGER.info("[Torsarel API] register mods: {} class: {}", ids, mainClassName);
        
        try {
            // Получаем класс по имени
            Class<?> clazz = Class.forName(mainClassName);
            
            // Создаём карту методов
            Map<String, Method> methods = new HashMap<>();
            
            // Добавляем методы в карту
            List<String> resources = (List<String>) clazz.getMethod("getResources").invoke("torsarel_api");

            // In this multi-id form each method takes two String parameters, and getResources is
            // invoked once with "torsarel_api" as receiver.
            methods.put("listResource", clazz.getMethod("isResourceListened", String.class, String.class));
            methods.put("handleResource", clazz.getMethod("handleResource", String.class, String.class));
            methods.put("getJson", clazz.getMethod("getJson", String.class, String.class));

            if(apiVersion >= 3) {
                methods.put("onStructureSpawn", clazz.getMethod("onStructureSpawn", String.class, Structure.GenerationContext.class));
                methods.put("customSpawn", clazz.getMethod("customSpawn", Structure.GenerationContext.class, BlockPos.class, String.class));
                methods.put("getJigsaw", clazz.getMethod("getJigsawBlocksForTemplate", String.class, BlockPos.class));
            }
            
            if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] methods: {}", methods);

            // Собираем данные мода: класс, методы и ресурсы
            List<Object> _modData = Arrays.asList(clazz, methods, resources);

            if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] mod data: {}", _modData);
            
            // Сохраняем в CodeRegisteredMods для каждого мода
            for (String modid: ids) {
                // Every id maps to the same list object, so all ids share one method map and one
                // resources list.
                CodeRegisteredMods.put(modid, _modData);
                if (!allRegisteredModsNames.contains(modid)) { allRegisteredModsNames.add(modid); }
            }
            // addAll also has no contains check, so ids already present are added again.
            CodePluginRegisteredModsNames.addAll(ids);
            if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Registered mods: {}", CodePluginRegisteredModsNames);
            
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("[Torsarel API] Error (error-227): " + e);
        }
        long loadTime = (System.nanoTime() - startTime) / 1_000_000; // Convert to milliseconds
        LOGGER.info("[Torsarel API] mods {} were registered in {}ms", ids, loadTime);
    }

    /// This method is deprecated (use new method)
    @Deprecated
    @OnlyOn(loader = "neoforge", supportedVersion = "1.21.1")
    public static void registerMod(String _modid, ModStructure mainClass, int apiVersion) {
        long startTime = System.nanoTime();

        LOGGER.info("[Torsarel API] register mod: {} class: {}", _modid, ModStructure.class.getName());
        
        // The object's runtime class is searched, so public methods declared on a subclass are
        // found, and the instance itself, not its class, is stored as the invocation target.
        try {
            // Получаем класс переданного объекта
            Class<?> clazz = mainClass.getClass();
            
            // Создаём карту методов
            Map<String, Method> methods = new HashMap<>();
            
            // Добавляем методы в карту
            List<String> resources = (List<String>) clazz.getMethod("getResources").invoke(mainClass);

            methods.put("listResource", clazz.getMethod("isResourceListened", String.class));
            methods.put("handleResource", clazz.getMethod("handleResource", String.class));
            methods.put("getJson", clazz.getMethod("getJson", String.class));

            if(apiVersion >= 3) {
                methods.put("onStructureSpawn", clazz.getMethod("onStructureSpawn", String.class, Structure.GenerationContext.class));
                methods.put("customSpawn", clazz.getMethod("customSpawn", Structure.GenerationContext.class, BlockPos.class, String.class));
                methods.put("getJigsaw", clazz.getMethod("getJigsawBlocksForTemplate", String.class, BlockPos.class));
            }
            
            if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] methods: {}", methods);

            // Собираем данные мода: объект (на нём вызываются методы), методы и ресурсы
            List<Object> _modData = Arrays.asList(mainClass, methods, resources);

            if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] mod data: " + _modData);
            
            // Сохраняем в CodeRegisteredMods
            CodeRegisteredMods.put(_modid, _modData);

            if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] Register: " + _modid);

            CodePluginRegisteredModsNames.add(_modid);
            if (!allRegisteredModsNames.contains(_modid)) { allRegisteredModsNames.add(_modid); }
            if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Registered mods: " + CodePluginRegisteredModsNames);
            
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // ClassNotFoundException cannot occur here because no class is looked up by name, so
            // it is not caught.
            throw new RuntimeException("[Torsarel API] Error in mod registration namespace: " + _modid
                    + " error: " + e);
        }
        long loadTime = (System.nanoTime() - startTime) / 1_000_000; // Convert to milliseconds
        LOGGER.info("[Torsarel API] mod {} was registered in {}ms", _modid, loadTime);
    }

    /// This method is deprecated (use new method)
    @Deprecated
    @OnlyOn(loader = "neoforge", supportedVersion = "1.21.1")
    public static void registerMod(String _modid, String mainClassName, ClassInfo info, int apiVersion) {
        long startTime = System.nanoTime();

        LOGGER.info("[Torsarel API] register mod: {} class: {}", _modid, ModStructure.class.getName());
        
        // When info is null nothing is stored and no error is raised; only the timing line below
        // is logged.
        try {
            // Получаем класс по имени
            Class<?> clazz = Class.forName(mainClassName);
            
            // Создаём карту методов
            Map<String, Method> methods = new HashMap<>();
            
            // Добавляем методы в карту
            if (info != null) {
                List<String> resources = null;
                
                // Invoked with the mod id string as receiver, so getResourcesMethod must be static
                // for this call to work.
                resources = (List<String>) info.getResourcesMethod.invoke(_modid);
    
                // The ClassInfo methods are stored as given, so a null field in info becomes a
                // null value in the map.
                methods.put("listResource", info.isResourceListenedMethod);
                methods.put("handleResource", info.handleResourceMethod);
                methods.put("getJson", info.getJsonMethod);
    
                if(apiVersion >= 3) {
                    methods.put("onStructureSpawn", info.onStructureSpawnMethod);
                    methods.put("customSpawn", info.customSpawnMethod);
                    methods.put("getJigsaw", info.getJigsawMethod);
                }
                
                if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] methods: {}", methods);
    
                // Собираем данные мода: класс, методы и ресурсы
                List<Object> _modData = Arrays.asList(clazz, methods, resources);
    
                if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] mod data: {}", _modData);
                
                // Сохраняем в CodeRegisteredMods
                CodeRegisteredMods.put(_modid, _modData);
    
                if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] Register: {}", _modid);
    
                CodePluginRegisteredModsNames.add(_modid);
                if (!allRegisteredModsNames.contains(_modid)) { allRegisteredModsNames.add(_modid); }
                if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Registered mods: {}", CodePluginRegisteredModsNames);
            }
            
        } catch (IllegalAccessException | ClassNotFoundException | InvocationTargetException e) {
            throw new RuntimeException("[Torsarel API] Error in mod registration namespace: " + _modid
                    + " error: " + e);
        }
        long loadTime = (System.nanoTime() - startTime) / 1_000_000; // Convert to milliseconds
        LOGGER.info("[Torsarel API] mod {} was registered in {}ms", _modid, loadTime);
    }

    /**
     * Returns the current config value, unchecked-cast to whatever the caller assigns it to, e.g.
     * getValue("torsarel_api:FolderPluginSystemList") into a List<String>; a wrong type fails with
     * ClassCastException at the caller.
     */
    public static <T> T getValue(String key) {
        boolean exist = configValues.containsKey(key);
        if(Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] getValue: key: {} is exist?: {}, list: {}", key, exist, configValues);
        if (!exist) {
            throw new IllegalArgumentException("[Torsarel API] Unknown config key: " + key + " (try to restart game).");
        }
        return (T) configValues.get(key).get();
    }

    /**
     * Unlike getValue, this returns the ModConfigSpec.ConfigValue handle itself, so T must be a
     * handle type, not the value type.
     */
    public static <T> T getConfigValue(String key) {
        boolean exist = configValues.containsKey(key);
        if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] getValue: key: {} is exist?: {}", key, exist);
        if (!exist) {
            throw new IllegalArgumentException("[Torsarel API] Unknown config key: " + key + " (try to restart game).");
        }
        return (T) configValues.get(key);
    }

    /// Only for neoforge 1.21.1
    @Deprecated
    @OnlyOn(loader = "neoforge", supportedVersion = "1.21.1")
    public static Method getValueMethod(String name){
        // Looks up the public getValue(String) on the runtime class of Torsarel_api.getAPI(); the
        // name argument is not used.
        try {
            return Torsarel_api.getAPI().getClass().getMethod("getValue", String.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Registers one generated file. For modId "m", path "structure", file "a.json" it adds
     * "structure/a.json" to registeredFiles["m"]["structure"] and stores the JSON under
     * "m:structure/a.json".
     */
    public static void registerResourcePackData(String modId, String path, String file, String json) {
        if(!ResourcesList.registeredNamespaces.contains(modId)) {
            ResourcesList.registeredNamespaces.add(modId);
        }
        // The namespace map and the per-path list are created on first use, so the add below
        // always finds a list.
        if(!ResourcesList.registeredFiles.containsKey(modId)) {
            HashMap<String, List<String>> content = new HashMap<String, List<String>>();
            content.put(path, new ArrayList<String>());
            ResourcesList.registeredFiles.put(modId, content);
        } else if(!ResourcesList.registeredFiles.get(modId).containsKey(path)) {
            ResourcesList.registeredFiles.get(modId).put(path, new ArrayList<String>());
        }

        if(!ResourcesList.registeredPaths.contains(path)) { ResourcesList.registeredPaths.add(path); }

        // Registering the same file twice appends a second list entry, while the data map below
        // keeps only the last JSON.
        ResourcesList.registeredFiles.get(modId).get(path).add(path+"/"+file);

        LOGGER.info("[Torsarel API] registeredFiles for {}: {}", modId, ResourcesList.registeredFiles.get(modId));
        ResourcesList.registeredFilesAndData.put(modId+":"+path+"/"+file, json);
    }

    /// добавление кастомных данных лута
    public static void addCustomLootData(String name, String jsonData) {
        // A repeated name is appended to the list again, but the map keeps only the newest JSON.
        customLootData.add(name);
        customLootDataDic.put(name, jsonData);
    }

    /// создание ресурспака
    public void registerLootTable(String file, String namespace, String content) {
        // ".json" is appended here, so callers pass the bare file name.
        registerResourcePackData(namespace, LoaderCompat.lootTablePaths, file+".json", content);
    }

    /// создание ресурспака
    public void registerLootTable(String file, String namespace, String content, String customPath) {
        registerResourcePackData(namespace, customPath, file+".json", content);
    }

    /// создание ресурспака
    public void registerStructure(String name, String namespace, int spacing, int separation, List<String> biomes, String fileName, int salt, int size, String step, int distanceFromCenter, String terrainAdaptation, String startHeight, String project) {
        // The structure, its structure set and its template pool are all registered under name +
        // ".json", so the three resources share one id per namespace; fileName is the template.
        String structureContent = createStructureJson(name, biomes, size, distanceFromCenter, step, terrainAdaptation, startHeight, project, namespace);
        // This set uses the spacing and separation arguments directly with the API's own placement
        // type; the config-driven overload is not used here.
        String structure_setContent = createStructureSetJson(name, spacing, separation, salt, namespace);
        String template_poolContent = createTemplatePoolJson(name, fileName, namespace);

        registerResourcePackData(namespace, LoaderCompat.structuresPaths, name + ".json", structureContent);
        registerResourcePackData(namespace, LoaderCompat.structureSetsPaths, name + ".json", structure_setContent);
        registerResourcePackData(namespace, LoaderCompat.templatePoolsPaths, name + ".json", template_poolContent);
    }

    public static void createBlock (String namespace, String name, String textureLocation, Block block) {
        // The model path is "block/<name>". The item model is registered as "item/<name>"
        // under the same "models" path, and the block state points at "<namespace>:block/<name>".
        registerResourcePackData(namespace, "models", "block/"+name+".json", createSimpleBlockTexture(textureLocation));
        registerResourcePackData(namespace, "models", "item/"+name+".json", createSimpleItemTexture(namespace, name));
        registerResourcePackData(namespace, "blockstates", name+".json", createSimpleBlockState(namespace, name));
    }

    public static void runCommand(Level world, String command) {
        // Client-side levels are skipped so commands run only on the logical server.
        if (world.isClientSide) return;

        // The server comes from curWorld, not from the world argument; while curWorld is null this
        // line throws NullPointerException.
        MinecraftServer server = API.getCurWorld().getServer();
        if (server != null) {
            // Создаем источник команды с правами администратора
            if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] info: runCommand called on server");
            // Permission level 4 is the highest command level, and suppressed output keeps command
            // feedback out of chat.
            CommandSourceStack source = server.createCommandSourceStack().withPermission(4).withSuppressedOutput();

            // Выполняем команду от имени сервера
            server.getCommands().performPrefixedCommand(source, command);
        } else {
            if(Torsarel_api.debug_mode) LOGGER.warn("[Torsarel API] info: runCommand called on client");
        }
    }

    public static Boolean doFilePluginsExist() {
        // Checks GAMEDIR/torsarel_plugins/torsarel_api, the folder loadNamespacesFromFromFolder
        // reads for loot data.
        String fullpath = FMLPaths.GAMEDIR.get().toString()+File.separator+"torsarel_plugins"+File.separator+"torsarel_api";
        File directory = new File(fullpath);
        File[] files = directory.listFiles();
        if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] info: loading old plugins from folder: {} directory exist: {}", fullpath, files != null);
        // listFiles is null only when the path is not a readable directory, so an existing empty
        // folder still gives true.
        return files != null;
    }

    /**
     * Same listing as loadFiles: only names ending in ".json", with an empty list for a missing
     * directory.
     */
    public static List<String> loadLootDataFiles(String directoryPath) {
        List<String> lootDataFiles = new ArrayList<String>();
        File directory = new File(directoryPath);

        if (directory.exists() && directory.isDirectory()) {
            // Получаем список всех файлов в папке, которые заканчиваются на .json
            File[] files = directory.listFiles((dir, name) -> name.endsWith(".json"));
            
            if (files != null) {
                for (File file : files) {
                    lootDataFiles.add(file.getName()); // Добавляем имя файла в список
                }
            }
        }

        return lootDataFiles; // Возвращаем список
    }

    public static List<String> loadLootDataFiles(String directoryPath, Boolean useOnlyNames) {
        List<String> lootDataFiles = new ArrayList<String>();
        File directory = new File(directoryPath);

        if (directory.exists() && directory.isDirectory()) {
            // Получаем список всех файлов в папке, которые заканчиваются на .json
            File[] files = directory.listFiles((dir, name) -> name.endsWith(".json"));
            
            if (files != null) {
                for (File file : files) {
                    if(useOnlyNames) {
                        lootDataFiles.add(file.getName().replace(".json", "")); // Добавляем имя файла в список
                    } else {
                        lootDataFiles.add(file.getName()); // Добавляем имя файла в список
                    }
                }
            }
        }

        return lootDataFiles; // Возвращаем список
    }

    /**
     * Every entry in GAMEDIR/torsarel_plugins is taken as a namespace; a missing folder makes
     * listFiles null and the method does nothing.
     */
    public static void loadNamespacesFromFromFolder() {
        String fullpath = FMLPaths.GAMEDIR.get().toString()+File.separator+"torsarel_plugins";
        File directory = new File(fullpath);
        File[] files = directory.listFiles();
        if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] loading torsarel plugins from folder. Data: directory: {} files: {}" , directory, Arrays.toString(files));
        if (files != null) { // если папка существует
            for (File file : files) {
                String namespace = file.getName(); // получаем имя папки (неймспейс подключаемого мода)
                // Names come back without ".json", and getFileFromFolderPlugins adds the extension
                // again when reading.
                List<String> jsons = API.loadLootDataFiles(directory+File.separator+namespace, true); // получаем список json файлов из папки
                
                // The reserved "torsarel_api" folder holds loot data, not a plugin, so it is kept
                // out of the registered mod names.
                if(namespace.equals("torsarel_api")) { // Если это файлы для начальной лут таблицы
                    LOGGER.info("[Torsarel API] found custom loot table for Torsarel API data: {}", jsons); // сообщаем об их наличии

                    if(!jsons.isEmpty()) {
                        // пытаемся прочитать файлы как лут таблицы
                        for (String jsonFileName : jsons) {
                            // A read failure throws RuntimeException out of this method, leaving
                            // the loot files not yet read and all later namespaces unprocessed.
                            String content = getFileFromFolderPlugins(jsonFileName, "torsarel_api");
                            API.addCustomLootData(jsonFileName, content);
                        }
                    }
                    
                } else { // если это обычный мод 
                    // This name list gets the namespace even if it is already there, while
                    // FolderRegisteredMods.put replaces the earlier file list.
                    FolderRegisteredModsNames.add(namespace); // добавляем его неймспейс в список зарегистрированных модов
                    FolderRegisteredMods.put(namespace, jsons);
                    if (!allRegisteredModsNames.contains(namespace)) { allRegisteredModsNames.add(namespace); }
                    if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] FolderRegisteredMods: {}", FolderRegisteredMods);
                }
            }
        }
    }

    public static void parseFolderPluginsList() {
        // Throws IllegalArgumentException if the "torsarel_api:FolderPluginSystemList" config has
        // not been created with createConfig before this call.
        List<String> configValue = getValue("torsarel_api:FolderPluginSystemList");

        // Every line of the list is parsed below; an empty list leaves FolderPlugins unchanged.
        LOGGER.info("[Torsarel API] parsing config with FolderPluginsList: {}", configValue);
        // Каждая строка хранит три части данных: modid:path:file
        // путь склеивается с именем файла напрямую, поэтому path должен заканчиваться на "/"

        for (String line : configValue) {
            LOGGER.info("[Torsarel API] parsing config with line: {}", line);
            // E.g. "mymod:data/:house.json" splits into "mymod", "data/", "house.json". A line
            // with fewer than three parts throws ArrayIndexOutOfBoundsException, and parts after
            // the third are ignored.
            String[] parts = line.split(":"); // разбиваем строку по ":"

            LOGGER.info("[Torsarel API] parts of parsing config with line: {}", (Object[]) parts);
            String modid = parts[0]; // мод айди
            String path = parts[1]; // путь к папке с файлом
            String file = parts[2].replace(".json", ""); // название файла (без .json)

            List<Object> list = FolderPlugins.get(modid); // получаю текущие данные по этому плагину
            // For the example above this is ["house", "data/house.json"]; the pair itself is an
            // immutable List.of.
            Object body = List.of(file, path+file+".json"); // создаю данные, которые хочу добавить к остальным

            LOGGER.info("[Torsarel API] list of parsing config with line: {} (empty?: {}) trying to add: {}", list, list == null, body);

            // The first line for a mod id starts a mutable list; later lines for that id append to
            // it.
            if(list == null) {
                list = new ArrayList<>();
            }

            list.add(body);

            LOGGER.info("[Torsarel API] new list of parsing config with line: {}", list);

            // The put is needed on the first line for an id, since the new list is not in the map
            // until then.
            FolderPlugins.put(modid, list);

            LOGGER.info("[Torsarel API] End of parsing config line: {} new FolderPlugins: {}", line, FolderPlugins);
        }

        
    }

    public static String getFileFromFolderPlugins(String fileName, String namespace) {
        if(Torsarel_api.debug_mode) LOGGER.info("getFileFromFolderPlugins (0/2) is called with file name: {} for: {}", fileName, namespace);

        // E.g. fileName "loot", namespace "torsarel_api" reads
        // GAMEDIR/torsarel_plugins/torsarel_api/loot.json.
        String fullpath = FMLPaths.GAMEDIR.get().toString()+File.separator+"torsarel_plugins"+File.separator+namespace+File.separator+fileName+".json";

        if(Torsarel_api.debug_mode) LOGGER.info("getFileFromFolderPlugins (1/2) from: {}", fullpath);

        try {
            String result = readFileAsString(fullpath);

            if(Torsarel_api.debug_mode) LOGGER.info("getFileFromFolderPlugins (2/2) from: {} returning result: {}", fullpath, result);

            return result;
        } catch (IOException e) {
            // The checked IOException becomes an unchecked RuntimeException, so callers get no
            // checked exception to handle.
            throw new RuntimeException(e);
        }
    }

    /**
     * With no checks registered this always returns true. Otherwise checks run in registration
     * order and the first false is returned at once, so later checks are skipped.
     */
    public static boolean checkChunk(ChunkPos pos) {
        if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] checkChunk at: {}",  pos);
        if (!checksForSpawn.isEmpty()) {
            for (Method check : checksForSpawn) {
                    try {
                        // Each check is invoked on Torsarel_api.getAPI(); a static check ignores
                        // that receiver, and a result that is not a Boolean fails the cast with
                        // ClassCastException.
                        boolean result = (boolean) check.invoke(Torsarel_api.getAPI(), pos);
                        if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] checkChunk with method: {} result: {}" , check, result);
                        if (result) {
                        } else {
                            return result;
                        }
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // A failing check stops the scan and surfaces as a RuntimeException, not
                        // as a false result.
                        throw new RuntimeException(e);
                    }
                }
        }

        if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] checkChunk returns true.");
        return true;
    }

    /**
     * The named method must be public and take a single ChunkPos; checkChunk casts its result to
     * boolean.
     */
    public static void AddCustomChunkCheck(String _modid, String mainClassName, String methodName) {
        LOGGER.info("[Torsarel API] AddCustomChunkCheck() from mod: {} in class: {}", _modid, mainClassName);
        try {
            // Получаем класс по имени и метод вызывается из него
            Class<?> clazz = Class.forName(mainClassName);
            checksForSpawn.add(clazz.getMethod(methodName, ChunkPos.class));
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new RuntimeException("[Torsarel API] Error: %s while trying to add custom chunk check.".formatted(e));
        }
    }

    public static void AddCustomChunkCheck(String namespace, Runnable method) {
        LOGGER.info("[Torsarel API] AddCustomChunkCheck() from mod: {}.", namespace);
    }

    /**
     * The name is inserted as given, so callers pass a full "namespace:path" id.
     */
    public String createEmptyTemplatePool(String name) {
        return """
            {
              "name": "%s",
              "fallback": "minecraft:empty",
              "elements": []
            }""".formatted(name);
    }

    /**
     * start_pool becomes "modid:nameLocation", the same id createTemplatePoolJson writes as a
     * pool's name, so the two line up when given the same name and modid. A null biomes list
     * throws NullPointerException.
     */
    public static String createStructureJson(String nameLocation, List<String> biomes, int size, int maxDistance, String step, String terrainAdaptation, String startHeight, String project, String modid) {
        StringBuilder biomesJson = new StringBuilder();
        for (int i = 0; i < biomes.size(); i++) {
            biomesJson.append("\"").append(biomes.get(i)).append("\"");
            if (i < biomes.size() - 1) {
                biomesJson.append(", ");
            }
        }

        // Arguments are inserted without JSON escaping, so a value holding a quote breaks the
        // output; startHeight goes inside the braces and must be bare object members.
        String data = """
            {
              "type": "torsarel_api:torsarel_structures_extra",
              "start_pool": "%s:%s",
              "size": %s,
              "max_distance_from_center": %s,
              "spawn_overrides": {},
              "step": "%s",
              "terrain_adaptation": "%s",
              "start_height": {
                %s
              },
              "project_start_to_heightmap": "%s",
              "biomes": [
            """.formatted(modid, nameLocation, size, maxDistance, step, terrainAdaptation, startHeight, project)
        +
        biomesJson+
        """
              ],
              "use_expansion_hack": false
            }
            """;

        // Uses the debugMode copy taken at class initialisation, not the live flag.
        if(debugMode) LOGGER.info("[The Lost City] createStructure for {} returns: {}", modid, data);

        return data;
    }

    /**
     * The biomes string is placed verbatim between the brackets, so it must already be quoted,
     * comma-separated entries with no brackets of its own.
     */
    public static String createStructureJson(String nameLocation, String biomes, int size, int maxDistance, String step, String terrainAdaptation, String startHeight, String project, String modid) {

        String data = """
            {
              "type": "torsarel_api:torsarel_structures_extra",
              "start_pool": "%s:%s",
              "size": %s,
              "max_distance_from_center": %s,
              "spawn_overrides": {},
              "step": "%s",
              "terrain_adaptation": "%s",
              "start_height": {
                %s
              },
              "project_start_to_heightmap": "%s",
              "biomes": [
            """.formatted(modid, nameLocation, size, maxDistance, step, terrainAdaptation, startHeight, project)
        +
        biomes
        +
        """
              ],
              "use_expansion_hack": false
            }
            """;

        if(Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] createStructure() biomes tag for {}:{} returns: {}", modid, nameLocation, data);

        return data;
    }

    /**
     * The tag is written as "#" plus the ResourceLocation text, e.g. minecraft:is_forest becomes
     * "#minecraft:is_forest".
     */
    public static String createStructureJson(String nameLocation, ResourceLocation biomesTag, int size, int maxDistance, String step, String terrainAdaptation, String startHeight, String project, String modid) {

        String data = """
            {
              "type": "torsarel_api:torsarel_structures_extra",
              "start_pool": "%s:%s",
              "size": %s,
              "max_distance_from_center": %s,
              "spawn_overrides": {},
              "step": "%s",
              "terrain_adaptation": "%s",
              "start_height": {
                %s
              },
              "project_start_to_heightmap": "%s",
              "biomes": "#%s",
              "use_expansion_hack": false
            }
            """.formatted(modid, nameLocation, size, maxDistance, step, terrainAdaptation, startHeight, project, biomesTag);

        if(Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] createStructure() with biomes list for {}:{} returns: {}", modid, nameLocation, data);

        return data;
    }

    /**
     * Reads "<configName>Spacing" and "<configName>Separation" with no prefix added, so configName
     * must carry the mod prefix, e.g. "mymod:house" reads "mymod:houseSpacing"; a missing key
     * throws IllegalArgumentException.
     */
    public static String createStructureSetJson(String nameLocation, String configName, int salt, String modid) {
        String data = """
            {
              "structures": [
                {
                  "structure": "%s:%s",
                  "weight": 1
                }
              ],
              "placement": {
                "type": "minecraft:random_spread",
                "spacing": %s,
                "separation": %s,
                "salt": %s
              }
            }
            """.formatted(modid, nameLocation, getValue(String.format("%sSpacing", configName)), getValue(String.format("%sSeparation", configName)), salt);

        if(debugMode) LOGGER.info("[The Lost City] createStructureSet for {} returns: {} [config: {} ]", modid, data, String.format("%sSeparation", configName));

        return data;
    }

    /**
     * Same set layout as the config overload, but it takes spacing and separation directly and
     * uses the API's placement type instead of minecraft:random_spread.
     */
    public static String createStructureSetJson(String nameLocation, int spacing, int separation, int salt, String modid) {
        String data = """
            {
              "structures": [
                {
                  "structure": "%s:%s",
                  "weight": 1
                }
              ],
              "placement": {
                "type": "torsarel_api:berezkas_structure_placement",
                "spacing": %s,
                "separation": %s,
                "salt": %s
              }
            }
            """.formatted(modid, nameLocation, spacing, separation, salt);

        if(Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] createStructureSet for {} returns: {}", modid, data);

        return data;
    }

    /**
     * Builds a pool named "modid:name" with one rigid element, e.g. ("house", "mymod:house",
     * "mymod") gives the name "mymod:house" and location "mymod:house".
     */
    public static String createTemplatePoolJson(String name, String structureName, String modid) {
        JsonObject root = new JsonObject();
        root.addProperty("name", String.format("%s:%s", modid, name));
        root.addProperty("fallback", "minecraft:empty");

        JsonArray elements = new JsonArray();

        elements.add(createElement(structureName));
        root.add("elements", elements);

        return GSON.toJson(root);
    }

    /**
     * Each entry gets its own element of weight 100; an empty list gives an empty elements array,
     * so only the fallback remains.
     */
    public static String createTemplatesPoolJson(String name, List<String> structureNames, String modid) {
        JsonObject root = new JsonObject();
        root.addProperty("name", String.format("%s:%s", modid, name));
        root.addProperty("fallback", "minecraft:empty");

        JsonArray elements = new JsonArray();
        for (String structureName: structureNames) {
            elements.add(createElement(structureName));
        }

        root.add("elements", elements);
        return GSON.toJson(root);
    }

    /**
     * Defaults the projection to "rigid".
     */
    public static JsonObject createElement(String location) {
        return createElement(location, "rigid");
    }

    /**
     * Every element gets weight 100 and a processors object that holds an empty "processors"
     * array.
     */
    public static JsonObject createElement(String location, String projection) {
        JsonObject element = new JsonObject();
        element.addProperty("weight", 100);

        JsonObject elementDetails = new JsonObject();
        elementDetails.addProperty("element_type", "minecraft:single_pool_element");
        elementDetails.addProperty("location", location);
        elementDetails.addProperty("projection", projection);

        JsonObject processors = new JsonObject();
        processors.add("processors", new JsonArray());

        elementDetails.add("processors", processors);
        element.add("element", elementDetails);

        return element;
    }

    /**
     * The path is inserted as the single "all" texture of a cube_all model.
     */
    public static String createSimpleBlockTexture(String path) {
        return """
        {
          "parent": "block/cube_all",
          "textures": {
            "all": "%s"
          }
        }
        """.formatted(path);
    }

    /**
     * The single "" variant points the block at its model "namespace:block/name", matching the
     * path createBlock registers.
     */
    public static String createSimpleBlockState(String namespace, String name) {
        return """
        {
          "variants": {
            "": {
              "model": "%s:block/%s"
            }
          }
        }
        """.formatted(namespace, name);
    }

    /**
     * The item model only inherits the block model "namespace:block/name".
     */
    public static String createSimpleItemTexture(String namespace, String name) {
        return """
        {
          "parent": "%s:block/%s"
        }
        """.formatted(namespace, name);
    }

    /**
     * A side missing from the map falls back to "minecraft:empty".
     */
    public static String createTexture(HashMap<String, String> sides) {
        return """
        {
          "parent": "block/cube",
          "textures": {
            "down": "%s",
            "up": "%s",
            "north": "%s",
            "south": "%s",
            "west": "%s",
            "east": "%s"
          }
        }
        """.formatted(
            sides.getOrDefault("down", "minecraft:empty"),
            sides.getOrDefault("up", "minecraft:empty"),
            sides.getOrDefault("north", "minecraft:empty"),
            sides.getOrDefault("south", "minecraft:empty"),
            sides.getOrDefault("west", "minecraft:empty"),
            sides.getOrDefault("east", "minecraft:empty")
        );
    }


    /**
     * Delegates to BRegistries.STRUCTURES and returns the holder from that register call.
     */
    public static DeferredHolder<StructureType<?>,StructureType<?>> registerStructure(String id, Supplier<? extends StructureType<?>> supplier) {
        return BRegistries.STRUCTURES.register(id, supplier);
    }

    public static DeferredHolder<StructurePlacementType<?>,StructurePlacementType<?>> registerPlacementType(String id, Supplier<? extends StructurePlacementType<?>> supplier) {
        return BRegistries.STRUCTURE_PLACEMENT_TYPES.register(id, supplier);
    }

    /**
     * Returns its argument unchanged.
     */
    @Deprecated(forRemoval = true, since = "1.2.9.6")
    public static String getText(String value) { return value; }

    // Method to generate a unique salt for each structure
    @Deprecated(forRemoval = true, since = "1.3.0")
    public static int generateStructureSalt(int modID, int structureID) {
        // E.g. modID 3 and structureID 12 give 30012. A structureID of 10000 or more lands in the
        // next mod's range, so (1, 10000) and (2, 0) both give 20000.
        return modID * 10000 + structureID;
    }

    public static BlockPos getCenterOfBoundingBox(BoundingBox box) {
        // Integer division truncates toward zero: min 0 and max 15 give 7, while min -5 and max 0
        // give -2.
        int centerX = (box.minX() + box.maxX()) / 2;
        int centerY = (box.minY() + box.maxY()) / 2;
        int centerZ = (box.minZ() + box.maxZ()) / 2;
        
        return new BlockPos(centerX, centerY, centerZ);
    }

    /**
     * Compares squared distances, e.g. a limit of 10 becomes 100, so a point exactly 10 blocks
     * away is not beyond it. The int square overflows for limits above 46340.
     */
    public static boolean isBeyondMaxDistance(BlockPos pos1, BlockPos pos2, int maxDistanceFromCenter) {
        // Используем квадрат расстояния для оптимизации, избегая извлечения квадратного корня
        return pos1.distSqr(pos2) > maxDistanceFromCenter * maxDistanceFromCenter;
    }

    /**
     * For ChunkPos(1, 2) the corners span x 16 to 31 and z 32 to 47, all at yLevel.
     */
    public static List<BlockPos> getChunkCorners(ChunkPos chunk, int yLevel) {
        List<BlockPos> corners = new ArrayList<>(4);
        
        int minX = chunk.getMinBlockX();
        int maxX = chunk.getMaxBlockX();
        int minZ = chunk.getMinBlockZ();
        int maxZ = chunk.getMaxBlockZ();
        
        // Углы чанка
        corners.add(new BlockPos(minX, yLevel, minZ)); // Северо-западный угол
        corners.add(new BlockPos(maxX, yLevel, minZ)); // Северо-восточный угол
        corners.add(new BlockPos(minX, yLevel, maxZ)); // Юго-западный угол
        corners.add(new BlockPos(maxX, yLevel, maxZ)); // Юго-восточный угол
        
        return corners;
    }

    public static boolean isAir(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Cave air and void air are tested alongside isAir(), so any of the three counts as air.
        return state.isAir() || state.is(Blocks.CAVE_AIR) || state.is(Blocks.VOID_AIR);
    }

    /**
     * Class.forName also initialises the class when it is found; a missing class gives false and
     * is not logged.
     */
    public static boolean isOptiFinePresent() {
        try {
            // Пробуем найти класс OptiFine по полному имени
            Class.forName("net.optifine.Config");
            // Класс найден, OptiFine присутствует
            return true;
        } catch (ClassNotFoundException e) {
            // Класс не найден, значит OptiFine отсутствует
            return false;
        }
    }

    public static void printStackTrace(int maxSize){
        LOGGER.warn("=========================================");
        LOGGER.warn("Stack trace ({} lines):", maxSize);
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Frames below index 3 are skipped, and the log numbers start at 0, e.g. maxSize 5 prints
        // stack indices 3 to 7 as #0 to #4.
        int start = 3; // пропускаем верхние кадры стека
        int end = Math.min(stackTrace.length, start + maxSize);
        for (int i = start; i < end; i++) {
            LOGGER.warn("  #{}: {}", i-start, stackTrace[i].toString());
        }
        LOGGER.warn("=========================================");
    }

    /**
     * Filled by applyResourcePack and applyResourcePacks; both append, so adding a pack twice
     * lists it twice.
     */
    public static List<Pack> packs = new ArrayList<>();

    public static void applyResourcePack(Pack pack) {
        packs.add(pack);
    }

    public static void applyResourcePacks(List<Pack> _packs) {
        packs.addAll(_packs);
    }

}
