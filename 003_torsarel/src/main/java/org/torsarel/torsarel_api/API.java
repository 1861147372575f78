/*
 * Collects static helpers that other mods call for several jobs: defining and reading Forge config
 * values, building data-pack JSON for structures, template pools, loot tables and block models,
 * running server commands, chaining reflective chunk checks, and small geometry and file
 * utilities. createConfig fills the shared configValues map, keyed "modid:key". getValue,
 * getConfigValue and the config-driven createStructureSetJson read from that map, so a config must
 * be created before any of its keys are read. The JSON builders return plain strings, which
 * registerResourcePackData files under a namespace and path; registerStructure and createBlock
 * chain the two steps. Shared state sits in static collections: configValues and packs here, and
 * the lists and maps on ResourcesList and torsarel_api_main.
 */
package org.torsarel.torsarel_api;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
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
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegistryObject;

import org.torsarel.torsarel_api.data.ConfigParam;
import org.torsarel.torsarel_api.resources.ResourcesList;
import org.slf4j.Logger;

public class API {
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final Gson GSON = new Gson();
    /**
     * Copied once, when the class is initialized, so a later change to Torsarel_api.debug_mode
     * does not reach this field; the methods below read Torsarel_api.debug_mode directly instead.
     */
    public static boolean debugMode = Torsarel_api.debug_mode;
    public static final int APIVersion = 4;

    // Динамически хранимые значения
    public static ConcurrentHashMap<String,ForgeConfigSpec.ConfigValue<?>> configValues = new ConcurrentHashMap<>();

    public static boolean isLootReduced(){
        return Torsarel_api.reducedLoot;
    }
    public static Boolean isDebugMode() {
        return Torsarel_api.debug_mode;
    };
    public static int getVersion(){
        return APIVersion;
    }; // 4
    public static String getLanguage(){
        return Torsarel_api.language;
    }
    /**
     * Returns whatever world torsarel_api_main holds at call time. runCommand takes its server
     * from here, so the world must be set before commands are run.
     */
    public static ServerLevel getCurWorld(){
        return torsarel_api_main.curWorld;
    }
    /**
     * Hands back the same list object that addCustomLootData appends to, so callers see later
     * additions and can change it.
     */
    public static List<String> loadLootDataFiles(){
        return torsarel_api_main.customLootData;
    }

    /**
     * Puts the three accessor values inside brackets, separated by single spaces; for example,
     * values 10, 64 and -5 give "[10 64 -5]".
     */
    public static String readebleCoordinates(BlockPos pos) {
        return "[%s %s %s]".formatted(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }
    /**
     * Puts a literal Y between the two fields, so fields 3 and -2 give "[3 Y -2]".
     */
    public static String readebleCoordinates(ChunkPos pos) {
        return "[%s Y %s]".formatted(pos.f_45578_, pos.f_45579_);
    }

    /**
     * Files.readString decodes the file as UTF-8 and throws an IOException if the file is missing
     * or the bytes are not valid UTF-8.
     */
    public static String readFileAsString(String filePath) throws IOException {
        return Files.readString(Paths.get(filePath));
    }

    /**
     * Returns the bare file names, not paths, of entries ending in ".json" directly inside the
     * directory, with no recursion. A missing path, or one that is not a directory, gives an empty
     * list.
     */
    public static List<String> loadFiles(String directoryPath) {
        List<String> dataFiles = new ArrayList<>();
        File directory = new File(directoryPath);
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles(
                    (dir, name) -> name.endsWith(".json")
            );
            // listFiles returns null if the directory cannot be read, so that case also ends in an
            // empty list instead of an exception.
            if (files != null) {
                for (File file : files) {
                    dataFiles.add(file.getName());
                }
            }
        }

        return dataFiles;
    }
    public static List<String> loadFiles(String directoryPath, Boolean useOnlyNames) {
        List<String> dataFiles = new ArrayList<>();
        File directory = new File(directoryPath);
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles(
                    (dir, name) -> name.endsWith(".json")
            );
            if (files != null) {
                for (File file : files) {
                    // useOnlyNames is unboxed here, so a null flag throws NullPointerException as
                    // soon as one .json file exists. When true, "tower.json" comes back as
                    // "tower".
                    if (useOnlyNames) {
                        dataFiles.add(file.getName().replace(".json", ""));
                    } else {
                        dataFiles.add(file.getName());
                    }
                }
            }
        }

        return dataFiles;
    }

    /**
     * Turns a biome list into the text for a JSON "biomes" value. null or empty gives "[]". A list
     * whose first entry starts with "#" is treated as a tag, and only that entry comes back,
     * quoted. Any other list comes back as a quoted, comma-separated array.
     */
    public static String getBiomesAsLine(List<String> biomes){
        if (Torsarel_api.dev_mode) {
            LOGGER.info("[Torsarel API] API getBiomesAsLine({})", biomes != null ? biomes.toArray() : null);
        }
        if(biomes != null && !biomes.isEmpty()){
            // Only the first entry is checked and used, so ["#minecraft:is_forest", "x"] returns
            // "\"#minecraft:is_forest\"" and "x" is dropped.
            if(biomes.get(0).startsWith("#")) {
                if (Torsarel_api.debug_mode) {
                    LOGGER.info("[Torsarel API] API getBiomesAsLine({}) -> {} (2)", biomes.toArray(), "\"" + biomes.get(0) + "\"");
                }
                return "\"" + biomes.get(0) + "\"";
            }
            StringBuilder biomesJson = new StringBuilder();

            // The separator is added after every entry except the last, so ["a", "b"] builds "a",
            // "b" and the method returns ["a", "b"]. Entries are not escaped, so a quote inside a
            // name ends up in the output as it is.
            for (int i = 0; i < biomes.size(); i++) {
                biomesJson.append("\"").append(biomes.get(i)).append("\"");
                if (i < biomes.size() - 1) {
                    biomesJson.append(", ");
                }
            }
            if (Torsarel_api.debug_mode) {
                LOGGER.info("[Torsarel API] API getBiomesAsLine({}) -> {} (3)", biomes.toArray(),"["+biomesJson+"]");
            }
            return "["+biomesJson+"]";
        }else {
            if (Torsarel_api.debug_mode) {
                LOGGER.info("[Torsarel API] API getBiomesAsLine({}) -> {} (1)", biomes != null ? biomes.toArray() : null, "\"[]\"");
            }
            return "[]";
        }
    }

    /**
     * Returns "unknown" when no loaded mod has this id, instead of throwing.
     */
    public static String getModVersion(String modId){
        return ModList.get()
                .getModContainerById(modId)
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("unknown");
    }

    /**
     * Gives the registry id of the pool as text when the holder carries a key. Otherwise it gives
     * the fallback built from "unknown" and "unregistered_pool". orElse builds that fallback on
     * every call, even when the key exists.
     */
    public static String getValueFromPool(Holder<StructureTemplatePool> poolHolder) {
        return poolHolder.m_203543_()
                .map(ResourceKey::m_135782_)
                .orElse(LoaderCompat.createResourceLocation("unknown", "unregistered_pool"))
                .toString();
    }

    // region Config
    public static void createConfig(String modid, String configName, Map<String, ConfigParam> parameters) {
        // -1 marks that timing is off; the value is compared again below before an elapsed time is
        // printed.
        long startTime = Torsarel_api.debug_mode ? System.nanoTime() : -1;
        LOGGER.info("[Torsarel API] createConfig info: namespace: {}, configName: {}", modid, configName);
        // Every stored key gets this prefix, so param "towerSpacing" for mod "mymod" is read back
        // later as "mymod:towerSpacing".
        String prefix = modid + ":";

        // All parameters below are defined on this one builder and baked into the single spec that
        // is registered at the end.
        ForgeConfigSpec.Builder BUILDER = LoaderCompat.BUILDER();
        // Регистрация всех переданных параметров
        if (Torsarel_api.debug_mode)LOGGER.info("[Torsarel API] Config param list for {} is {} long",modid, parameters.size());
        // Entries are defined in the map's iteration order, so callers who want a fixed order in
        // the generated file should pass an ordered map such as LinkedHashMap.
        for (Map.Entry<String, ConfigParam> entry : parameters.entrySet()) {
            String key = entry.getKey();
            ConfigParam param = entry.getValue();

            // The comment is given to the builder before the entry's type is examined, so it is
            // attached to whatever gets defined next.
            if (param.comment != null) {
                BUILDER.comment(param.comment);
            }

            // Если это Boolean
            if (param.type == Boolean.class || param.type == boolean.class) {
                // The cast needs defaultValue to be a Boolean; any other type throws
                // ClassCastException here.
                boolean defaultValue = (param.defaultValue != null) ? (boolean) param.defaultValue : false;
                configValues.put(prefix + key, BUILDER.define(key, defaultValue));
            }
            // Если это Integer
            else if (param.type == Integer.class || param.type == int.class) {
                // The bounds are read through Number, so any numeric min or max works. A missing
                // bound becomes the full int range, which leaves that side open. The default
                // itself must be an Integer, or the cast below throws.
                int min = (param.min != null) ? param.min.intValue() : Integer.MIN_VALUE;
                int max = (param.max != null) ? param.max.intValue() : Integer.MAX_VALUE;
                int defaultValue = (param.defaultValue != null) ? (int) param.defaultValue : 0;

                configValues.put(prefix + key, BUILDER.defineInRange(key, defaultValue, min, max));
            }
            // Если это Long
            else if (param.type == Long.class || param.type == long.class) {
                long min = (param.min != null) ? param.min.longValue() : Long.MIN_VALUE;
                long max = (param.max != null) ? param.max.longValue() : Long.MAX_VALUE;
                long defaultValue = (param.defaultValue != null) ? (long) param.defaultValue : 0L;

                configValues.put(prefix + key, BUILDER.defineInRange(key, defaultValue, min, max));
            }
            // Если это Double
            else if (param.type == Double.class || param.type == double.class) {
                // Double entries get no range check. Without a default they fall back to 1.0, not
                // 0.
                Double defaultValue = (param.defaultValue != null) ? (double) param.defaultValue : 1.0;

                configValues.put(prefix + key, BUILDER.define(key, defaultValue));
            }
            // Если это String
            else if (param.type == String.class) {
                String defaultValue = (param.defaultValue != null) ? (String) param.defaultValue : "";
                configValues.put(prefix + key, BUILDER.define(key, defaultValue));
            }
            // Если это List<String>
            else if (param.type == List.class) {
                List<?> defaultValue = (param.defaultValue != null) ? (List<?>) param.defaultValue : List.of();
                // Each list element must be a String to pass validation; the default itself is not
                // checked here.
                configValues.put(prefix + key, BUILDER.defineList(key, defaultValue, o -> o instanceof String));
            }
            // Если это параметр только для комментирования
            else if (param.type == Comment.class && param.comment != null) {
                if (Torsarel_api.debug_mode) {
                    if(Torsarel_api.dev_mode)LOGGER.info("[Torsarel API] added comment {} to config {}.toml",param.comment,configName);
                }
            }
            // Обработка ошибок
            else {
                // Throwing here stops the method before build and registration. Entries already
                // put into configValues earlier in this loop stay there.
                throw new IllegalArgumentException("[Torsarel API] Unsupported config type: " + param.type.getSimpleName());
            }

            if(Torsarel_api.debug_mode) {
                if(Torsarel_api.dev_mode && param.type != Comment.class)LOGGER.info("[Torsarel API] saved {}:{}, default value:{}",modid,key,param.defaultValue);
            }
        }
        // Создание конфигурации
        final ForgeConfigSpec CONFIG_SPEC = BUILDER.build();

        // Registered as a COMMON config under configName; the debug log below gives its location
        // as config/<configName>.toml under the game directory.
        LoaderCompat.registerConfig(ModConfig.Type.COMMON, CONFIG_SPEC, configName);
        
        if(Torsarel_api.debug_mode){
            LOGGER.info("[Torsarel API] Config for {} successfully registered!", modid);
            LOGGER.info("[Torsarel API] Config file path: {}{}config{}{}.toml", FMLPaths.GAMEDIR.get(), File.separator, File.separator,configName);

            if(startTime != -1){
                // --- Конец замера ---
                long endTime = System.nanoTime(); // Засекаем время после выполнения
                // --- Вычисление и вывод прошедшего времени ---
                long elapsedTimeNs = endTime - startTime; // Время в наносекундах
                // Integer division drops the fraction, so 2,500,000 ns is logged as 2 ms.
                long elapsedTimeMs = elapsedTimeNs / 1_000_000; // Время в миллисекундах (целое)
                LOGGER.info("[Torsarel API] config for {} was created in {}ms", modid, elapsedTimeMs);
            }
        }
    }

    /**
     * Needs the full "modid:key" form. An unknown key throws instead of returning null. A null key
     * makes ConcurrentHashMap.containsKey throw NullPointerException.
     */
    public static <T> T getValue(String key){
        boolean exist = configValues.containsKey(key);
        if(Torsarel_api.debug_mode)LOGGER.info("[Torsarel API] Value: {} exist?: {}", key, exist);
        if(!exist){
            throw new IllegalArgumentException("[Torsarel API] Unknown config key: " + key + " (try to restart game).");
        }
        // The cast is unchecked, so asking for the wrong T only fails with ClassCastException
        // where the caller uses the result.
        return (T)configValues.get(key).get();
    }

    /**
     * Same lookup as getValue, but a missing key is logged as an error and the caller's fallback
     * is returned; nothing is added to configValues.
     */
    public static <T> T getValue(String key, T fallback){
        boolean exist = configValues.containsKey(key);
        if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Value: {} exist?: {} (safe get method)", key, exist);
        if(!exist){
            LOGGER.error("[Torsarel API] Value: {}, returning fallback value: {}", key, fallback);
            return fallback;
        }
        return (T)configValues.get(key).get();
    }

    /**
     * Reads a value straight from a TOML file, bypassing configValues, so it works before or
     * without createConfig. A missing file, a missing value or any exception returns defaultValue.
     */
    public static <T> T getValueManually(String configName, String configValue, T defaultValue) {
        try {
            if (!configName.endsWith(".toml")) {
                configName = configName + ".toml";
            }
            // The path is relative to the process working directory, so "mymod" is looked up at
            // config/mymod.toml there.
            Path configPath = Paths.get("config", configName);
            if (!configPath.toFile().exists()) {
                return defaultValue;
            }
            try (FileConfig fileConfig = FileConfig.of(configPath)) {
                fileConfig.load();
                Object value = fileConfig.get(configValue);
                if (value == null) {
                    return defaultValue;
                }
                // The type of defaultValue picks the conversion. A number read from the file with
                // default 0 comes back as an Integer, and with default 0.0 as a Double. Any other
                // combination is cast unchecked.
                if (defaultValue instanceof Integer && value instanceof Number) {
                    return (T) Integer.valueOf(((Number) value).intValue());
                }
                if (defaultValue instanceof Double && value instanceof Number) {
                    return (T) Double.valueOf(((Number) value).doubleValue());
                }
                return (T) value;
            }
        } catch (Exception e) {
            // By this point configName already carries the appended ".toml", so the log shows the
            // file name that was tried.
            LOGGER.error("[Torsarel API] error while reading config value: {} from {}", configValue, configName);
            return defaultValue;
        }
    }

    /**
     * Unlike getValue, this returns the ConfigValue handle itself, not its current value, so
     * callers can keep it and read or change it later.
     */
    public static <T>T getConfigValue(String key) {
        boolean exist = configValues.containsKey(key);
        if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] getConfigValue: key: {} is exist?: {}", key, exist);
        if(!exist) {
            throw new IllegalArgumentException("[Torsarel API] Unknown config key: " + key + " (try to restart game).");
        }
        return (T)configValues.get(key);
    }
    // endregion

    // region Data Json Logic
    public static void registerResourcePackData(String modId, String path, String file, String json){
        // Records one generated file in four ResourcesList collections: the namespace, the path,
        // the per-namespace file list and the content map. Namespaces and paths are added only
        // when absent. For modId "abc", path "structures" and file "tower.json", the list entry is
        // "structures/tower.json" and the content key is "abc:structures/tower.json".
        if(!ResourcesList.registeredNamespaces.contains(modId)) ResourcesList.registeredNamespaces.add(modId);
        if(!ResourcesList.registeredFiles.containsKey(modId)) {
            HashMap<String, List<String>> content = new HashMap<>();
            content.put(path,new ArrayList<>());
            ResourcesList.registeredFiles.put(modId, content);
        }else if(!ResourcesList.registeredFiles.get(modId).containsKey(path)){
            ResourcesList.registeredFiles.get(modId).put(path,new ArrayList<>());
        }
        if(!ResourcesList.registeredPaths.contains(path)) ResourcesList.registeredPaths.add(path);
        // This append has no duplicate check, so registering the same file twice lists it twice.
        // The put below keeps only the newer JSON for that key.
        ResourcesList.registeredFiles.get(modId).get(path).add(path + "/" + file);
        LOGGER.info("[Torsarel API] registeredFiles for {}: {}",modId,ResourcesList.registeredFiles.get(modId));
        ResourcesList.registeredFilesAndData.put(modId + ":" + path + "/" + file, json);
    }
    /**
     * The name is appended to the list and also keys the JSON in the map, so a repeated name
     * appears twice in the list but maps to the last data only.
     */
    public static void addCustomLootData(String name,String jsonData){
        torsarel_api_main.customLootData.add(name);
        torsarel_api_main.customLootDataDic.put(name, jsonData);
    }
    /**
     * An instance method, unlike most helpers here, so it needs an API object. file is given
     * without ".json"; the extension is added here.
     */
    public void registerLootTable(String file, String namespace, String content){
        registerResourcePackData(namespace, LoaderCompat.lootTablePaths, file + ".json", content);
    }
    public void registerLootTable(String file, String namespace, String content, String customPath) {
        registerResourcePackData(namespace, customPath, file + ".json", content);
    }
    /**
     * Builds three JSON documents and files each as name + ".json" under the structure,
     * structure-set and template-pool paths. The structure's start_pool and the structure-set
     * entry both refer to namespace:fileName. The pool's own "name" field is namespace:name, and
     * it lists fileName as its only element location.
     */
    public void registerStructure(String name, String namespace, int spacing, int separation, List<String> biomes, String fileName, int salt, int size, String step, int distanceFromCenter, String terrainAdaptation, String startHeight, String project){
        // structure
        String structureContent = createStructureJson(fileName, biomes, size, distanceFromCenter, step, terrainAdaptation, startHeight, project, namespace);
        // structure_set
        String structure_setContent = createStructureSetJson(fileName, spacing, separation, salt, namespace);
        // template_pool
        String template_poolContent = createTemplatePoolJson(name, fileName, namespace);
        // .json files
        registerResourcePackData(namespace, LoaderCompat.structuresPaths, name + ".json", structureContent);
        registerResourcePackData(namespace, LoaderCompat.structureSetsPaths, name + ".json", structure_setContent);
        registerResourcePackData(namespace, LoaderCompat.templatePoolsPaths, name + ".json", template_poolContent);
    }
    /**
     * Files three documents under namespace: models/block/<name>.json using the cube_all parent
     * with textureLocation for every face, models/item/<name>.json pointing at that block model,
     * and blockstates/<name>.json with one variant.
     */
    public static void createBlock(String namespace, String name, String textureLocation, Block block){
        // block model
        registerResourcePackData(namespace, "models", "block/" + name + ".json", createSimpleBlockTexture(textureLocation));
        // item model
        registerResourcePackData(namespace, "models", "item/" + name + ".json", createSimpleItemTexture(namespace,name));
        // blockstate's
        registerResourcePackData(namespace, "blockstates", name + ".json", createSimpleBlockState(namespace,name));
    }
    /**
     * Does nothing on a client-side world.
     */
    public static void runCommand(Level world, String command){
        if (world.f_46443_) { // .isClientSide()
            return;
        }
        // The server comes from getCurWorld(), not from the world argument, so getCurWorld() must
        // be non-null here or this line throws.
        MinecraftServer server = getCurWorld().m_7654_();
        if (server != null) {
            if(Torsarel_api.debug_mode)LOGGER.info("[Torsarel API] info: runCommand called on server");
            CommandSourceStack source = server.m_129893_().m_81325_(4).m_81324_();
            server.m_129892_().m_230957_(source,command);
        } else {
            if(Torsarel_api.debug_mode)LOGGER.warn("[Torsarel API] info: runCommand called on client");
        }
    }

    /**
     * Runs every registered check, in the order it was added, against the chunk. The first false
     * result ends the loop and returns false. With no checks, or with all checks true, the result
     * is true.
     */
    public static boolean checkChunk(ChunkPos pos){
        if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] checkChunk at: " + pos);
        if(!torsarel_api_main.checksForSpawn.isEmpty()){
            for (Method check: torsarel_api_main.checksForSpawn){
                try {
                    // Method.invoke ignores the receiver for static methods. An instance check
                    // must be declared on the class of the object Torsarel_api.getAPI() returns.
                    // The cast needs a boolean or Boolean result.
                    boolean result = (boolean) check.invoke(Torsarel_api.getAPI(), pos);
                    if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] checkChunk with method: "+check+" result: "+result);
                    if(!result) return false;
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // Reflection failures, including an exception thrown inside a check, are
                    // rethrown unchecked instead of counting as a failed check.
                    throw new RuntimeException(e);
                }
            }
        }if(Torsarel_api.debug_mode && Torsarel_api.dev_mode){
            LOGGER.info("[Torsarel API] checkChunk returns true.");
        }
        return true;
    }

    /**
     * Loads mainClassName by name and stores its public method methodName that takes exactly one
     * ChunkPos; namespace is used only in the log. A missing class or method ends in
     * RuntimeException, and nothing is added.
     */
    public static void AddCustomChunkCheck(String namespace, String mainClassName, String methodName){
        LOGGER.info("[Torsarel API] AddCustomChunkCheck() from mod: {} in class: {}", namespace, mainClassName);
        try {
            Class<?> clazz = Class.forName(mainClassName);
            torsarel_api_main.checksForSpawn.add(clazz.getMethod(methodName, ChunkPos.class));
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new RuntimeException("[Torsarel API] Error: %s while trying to add custom chunk check.".formatted(e));
        }
    }
    public static void AddCustomChunkCheck(String namespace, Runnable method){
        LOGGER.info("[Torsarel API] AddCustomChunkCheck() from mod: {}.", namespace);
    }
    /**
     * name is placed into the JSON as it is, without escaping.
     */
    public String createEmptyTemplatePool(String name){
return """
{
  "name": "%s",
  "fallback": "minecraft:empty",
  "elements": []
}""".formatted(name);
    }

    /**
     * Joins the biome ids into a quoted, comma-separated array body. An empty list yields
     * "biomes": [ ]. Each %s in the text block takes the next argument in order, so the argument
     * order of formatted must match the field order.
     */
    public static String createStructureJson(String nameLocation, List<String> biomes, int size, int maxDistance, String step, String terrainAdaptation, String startHeight, String project, String modid) {
        StringBuilder biomesJson = new StringBuilder();

        for (int i = 0; i < biomes.size(); i++) {
            biomesJson.append("\"").append(biomes.get(i)).append("\"");
            if (i < biomes.size() - 1) {
                biomesJson.append(", ");
            }
        }

        // startHeight lands between the braces as it is, so the caller passes the inner JSON body,
        // for example "absolute": 0, not a full object.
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
                + biomesJson + """
      ],
      "use_expansion_hack": false
    }
    """;

        if(Torsarel_api.dev_mode){
            LOGGER.info("[Torsarel API] createStructure() biomes tag for {}:{} returns: {}",modid,nameLocation,data);
        }
        return data;
    }
    /**
     * Here biomes is pasted between the brackets unchanged, so the caller must already supply the
     * quoted, comma-separated entries.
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
                + biomes + """
      ],
      "use_expansion_hack": false
    }
    """;
        if(Torsarel_api.dev_mode){
            LOGGER.info("[Torsarel API] createStructure() biomes tag for {}:{} returns: {}",modid,nameLocation,data);
        }
        return data;
    }
    /**
     * Writes biomesTag as a single quoted string instead of an array, using its toString form, for
     * example "mymod:has_tower".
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
      "biomes": "%s",
      "use_expansion_hack": false
    }
    """.formatted(modid, nameLocation, size, maxDistance, step, terrainAdaptation, startHeight, project, biomesTag);

        if (Torsarel_api.dev_mode) {
            LOGGER.info("[Torsarel API] createStructure() with biomes list for {}:{} returns: {}", modid, nameLocation, data);
        }
        return data;
    }

    /**
     * spacing and separation come from configValues under configName + "Spacing" and configName +
     * "Separation". configName must therefore include the "modid:" prefix, as in "mymod:tower"
     * giving "mymod:towerSpacing". getValue throws if either key is missing. The placement type is
     * minecraft:random_spread.
     */
    public static String createStructureSetJson(String nameLocation, String configName, int salt, String modid){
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

        // Uses the debugMode field copied at class initialization, not the live debug flag.
        if(debugMode) LOGGER.info("[The Lost City] createStructureSet for {} returns: {} [config: {} ]",modid,data,String.format("%sSeparation", configName));
        return data;
    }
    /**
     * Takes spacing and separation directly, needs no config, and writes the placement type
     * torsarel_api:berezkas_structure_placement.
     */
    public static String createStructureSetJson(String nameLocation, int spacing, int separation, int salt, String modid){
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

        if(Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] createStructureSet for {} returns: {}",modid,data);
        return data;
    }

    /**
     * Produces one element of weight 100 with rigid projection. GSON prints compact JSON without
     * line breaks.
     */
    public static String createTemplatePoolJson(String name, String structureName, String modid){
        // Корневой объект
        JsonObject root = new JsonObject();
        root.addProperty("name", String.format("%s:%s", modid, name)); // Устанавливаем имя
        root.addProperty("fallback", "minecraft:empty");     // Устанавливаем fallback

        // Массив elements
        JsonArray elements = new JsonArray();
        elements.add(createElement(structureName)); // Создаём первый элемент без перечисления неймспейса
        root.add("elements", elements); // Добавляем массив elements в корневой объект
        return GSON.toJson(root);
    }
    /**
     * One element per entry, each with weight 100, so pieces are chosen evenly; an empty list
     * gives an empty elements array.
     */
    public static String createTemplatesPoolJson(String name, List<String> structureNames, String modid){
        // Корневой объект
        JsonObject root = new JsonObject();
        root.addProperty("name", String.format("%s:%s", modid, name)); // Устанавливаем имя
        root.addProperty("fallback", "minecraft:empty");     // Устанавливаем fallback

        // Массив elements
        JsonArray elements = new JsonArray();

        // Создаём элемент для каждой структуры
        for (String structureName : structureNames) {
            elements.add(createElement(structureName));
        }
        root.add("elements", elements); // Добавляем массив elements в корневой объект
        // Преобразуем объект в JSON-строку
        return GSON.toJson(root);
    }
    /**
     * Defaults the projection to "rigid".
     */
    public static JsonObject createElement(String location) {
        return createElement(location, "rigid");
    }
    /**
     * Builds
     * {"weight":100,"element":{"element_type":"minecraft:single_pool_element","location":...,"projection":...,"processors":{"processors":[]}}};
     * the weight is fixed at 100.
     */
    public static JsonObject createElement(String location, String projection) {
        // Создаём объект element
        JsonObject element = new JsonObject();
        element.addProperty("weight", 100);

        // Создаём объект element -> element
        JsonObject elementDetails = new JsonObject();
        elementDetails.addProperty("element_type", "minecraft:single_pool_element");
        elementDetails.addProperty("location", location);
        elementDetails.addProperty("projection", projection);

        // Добавляем пустой массив processors
        JsonObject processors = new JsonObject();
        // processors is a nested object holding an empty "processors" array, not a bare array.
        processors.add("processors", new JsonArray());
        elementDetails.add("processors", processors);

        // Добавляем element в основной объект
        element.add("element", elementDetails);

        return element;
    }

    /**
     * path becomes the texture for all faces through the cube_all parent.
     */
    public static String createSimpleBlockTexture(String path){
        return
        """
        {
          "parent": "block/cube_all",
          "textures": {
            "all": "%s"
          }
        }
        """.formatted(path);
    }
    /**
     * The single "" variant applies to every block state and points at namespace:block/name, the
     * model that createBlock stores.
     */
    public static String createSimpleBlockState(String namespace, String name){
        return
        """
        {
          "variants": {
            "": {
              "model": "%s:block/%s"
            }
          }
        }
        """.formatted(namespace,name);
    }
    /**
     * The item model just inherits the block model namespace:block/name.
     */
    public static String createSimpleItemTexture(String namespace, String name){
        return
        """
        {
          "parent": "%s:block/%s"
        }
        """.formatted(namespace,name);
    }
    /**
     * Any side missing from the map falls back to "minecraft:empty". The six getOrDefault calls
     * must stay in the same order as the placeholders: down, up, north, south, west, east.
     */
    public static String createTexture(HashMap<String,String> sides){
        return
        """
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
                sides.getOrDefault("down","minecraft:empty"),
                sides.getOrDefault("up","minecraft:empty"),
                sides.getOrDefault("north","minecraft:empty"),
                sides.getOrDefault("south","minecraft:empty"),
                sides.getOrDefault("west","minecraft:empty"),
                sides.getOrDefault("east","minecraft:empty")
        );
    }
    // endregion

    // region structures interactions
    public static RegistryObject<StructureType<?>> registerStructure(String id, Supplier<? extends StructureType<?>> supplier){
        // Hands the id and supplier to BRegistries.STRUCTURES and returns its RegistryObject.
        return BRegistries.STRUCTURES.register(id, supplier);
    }
    public static RegistryObject<StructurePlacementType<?>> registerPlacementType(String id, Supplier<? extends StructurePlacementType<?>> supplier){
        // Same as above, but for BRegistries.STRUCTURE_PLACEMENT_TYPES.
        return BRegistries.STRUCTURE_PLACEMENT_TYPES.register(id, supplier);
    }
    // endregion

    public static BlockPos getCenterOfBoundingBox(BoundingBox box) {
        // Each coordinate is the sum of two box accessors halved with integer division, which
        // truncates toward zero: 0 and 15 give 7, and -16 and -1 give -8.
        int centerX = (box.m_162395_() + box.m_162399_()) / 2;
        int centerY = (box.m_162396_() + box.m_162400_()) / 2;
        int centerZ = (box.m_162398_() + box.m_162401_()) / 2;

        return new BlockPos(centerX, centerY, centerZ);
    }

    /**
     * Compares the result of the pos1-to-pos2 call with the square of the limit, so a limit of 10
     * means a threshold of 100. A limit above 46340 overflows the int product.
     */
    public static boolean isBeyondMaxDistance(BlockPos pos1, BlockPos pos2, int maxDistanceFromCenter){
        return pos1.m_123331_(pos2) > maxDistanceFromCenter * maxDistanceFromCenter;
    }

    /**
     * Returns the four combinations of minX/maxX with minZ/maxZ, all at yLevel, in the order shown
     * below.
     */
    public static List<BlockPos> getChunkCorners(ChunkPos chunk, int yLevel) {
        List<BlockPos> corners = new ArrayList<>(4);

        // Получаем минимальные и максимальные координаты чанка
        int minX = chunk.m_45604_();
        int maxX = chunk.m_45608_();
        int minZ = chunk.m_45605_();
        int maxZ = chunk.m_45609_();

        // Добавляем 4 угла
        corners.add(new BlockPos(minX, yLevel, minZ)); // Угол 1
        corners.add(new BlockPos(maxX, yLevel, minZ)); // Угол 2
        corners.add(new BlockPos(minX, yLevel, maxZ)); // Угол 3
        corners.add(new BlockPos(maxX, yLevel, maxZ)); // Угол 4

        return corners;
    }

    public static boolean isAir(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos); // Получаем состояние блока в указанной позиции
        // Проверяем, является ли блок воздухом или воздушным блоком
        return state.m_60795_() || state.m_60713_(Blocks.f_50627_) || state.m_60713_(Blocks.f_50626_);
    }
    /**
     * Only class presence is tested. Class.forName also initializes the class when it is found,
     * and ClassNotFoundException means it is absent.
     */
    public static boolean isOptiFinePresent() {
        try {
            // Пробуем загрузить класс OptiFine
            Class.forName("net.optifine.Config");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    /**
     * Logs at most maxSize frames of the current thread, numbered from #0. A maxSize of 0 or less
     * logs only the header and the rule lines.
     */
    public static void printStackTrace(int maxSize){
        LOGGER.warn("=========================================");
        LOGGER.warn("Stack trace ({} lines):", maxSize);

        // Получаем текущий стек вызовов и пропускаем первые 3 элемента
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        // Skips the first three array entries. With 20 frames and maxSize 5, entries 3 to 7 are
        // logged as #0 to #4.
        int start = 3;
        int end = Math.min(stackTrace.length, start + maxSize);

        for (int i = start; i < end; i++) {
            LOGGER.warn("  #{}: {}", i - start, stackTrace[i].toString());
        }

        LOGGER.warn("=========================================");
    }

    /**
     * A public, unsynchronized list that callers append to; duplicates are kept.
     */
    public static List<Pack> packs = new ArrayList<>();

    public static void applyResourcePack(Pack pack){
        packs.add(pack);
    }

    /**
     * Adds all of the given packs in list order; a null list throws NullPointerException.
     */
    public static void applyResourcePacks(List<Pack> _packs){
        packs.addAll(_packs);
    }
}
