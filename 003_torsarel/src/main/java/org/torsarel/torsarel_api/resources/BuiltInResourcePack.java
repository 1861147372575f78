/*
 * Serves data and client files as an in-memory resource pack whose contents are assembled at call
 * time from static registries, with no folder or archive behind it. The game lists files through
 * m_8031_, which hands each path to a ResourceOutput together with a supplier; that supplier later
 * calls m_214146_, which resolves the same path again by namespace and pack type. Content comes
 * from several sources: custom loot maps and the plugins folder for torsarel_api, folder plugins,
 * code plugins reached by reflection through the method map in CodeRegisteredMods, built-in loot
 * strings, and the ResourcesList maps. Listing and lookup both read the static fields of
 * torsarel_api_main, Torsarel_api and ResourcesList on every call, so a path listed by one must be
 * resolvable by the other.
 */
package org.torsarel.torsarel_api.resources;

import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.fml.loading.FMLPaths;

import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.torsarel_api.torsarel_api_main;
import org.slf4j.Logger;

import oshi.util.tuples.Pair;

/**
 * The class has no instance fields, so each call reads the static registries afresh and separate
 * instances behave alike.
 */
public class BuiltInResourcePack implements PackResources {
    /**
     * Shared by all instances; it is public, so other code may log through it as well.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Does no setup beyond logging, because all the data lives in static registries.
     */
    public BuiltInResourcePack() {
        LOGGER.info("[Torsarel API] Builtin resource pack created.");
    }

    /**
     * Answers root-level files of the pack; the debug log calls this getRootResource. Only a
     * request whose first element is pack.mcmeta gets a supplier. Any other name, or an empty
     * array, yields null, meaning the pack has no such file. The JSON is rebuilt inside the
     * supplier, so each open gets a fresh stream.
     */
    @Override
    public IoSupplier<InputStream> m_8017_(String... fileName) {

        // Logging is gated on the static debug_mode flag, which is read on each call.
        if (Torsarel_api.debug_mode){
            LOGGER.info("[Torsarel API] getRootResource called with: {}", Arrays.toString(fileName));
        }

        // The length check comes first, so a call with no arguments returns null instead of
        // failing on fileName[0]. Any elements after the first are ignored.
        if (fileName.length > 0 && fileName[0].equals("pack.mcmeta")) {
            return () -> new ByteArrayInputStream(createPackMcmetaContent().getBytes(StandardCharsets.UTF_8));
        }

        return null;
    }

    /**
     * Builds the pack.mcmeta text with Gson: a pack object holding the description and pack_format
     * 10, plus a custom object holding two extra fields. toString gives compact JSON of the form
     * {"pack":{"description":"Torsarel API data","pack_format":10},"custom":{...}}.
     */
    private String createPackMcmetaContent() {
        JsonObject root = new JsonObject();
        JsonObject pack = new JsonObject();
        pack.addProperty("description", "Torsarel API data");
        pack.addProperty("pack_format", 10);
        root.add("pack", pack);
        JsonObject custom = new JsonObject();
        custom.addProperty("generated", true);
        custom.addProperty("author", "Torsarel");
        root.add("custom", custom);
        return root.toString();
    }

    /**
     * Returns metadata sections by name. The serializer's m_7991_ value is compared with "pack",
     * and only that section is supplied, as a PackMetadataSection built in code rather than parsed
     * from the mcmeta text. Any other section name returns null, meaning the pack does not provide
     * that section.
     */
    @Override
    public <T> T m_5550_(MetadataSectionSerializer<T> serializer) throws IOException {
        if (serializer.m_7991_().equals("pack")) {
            // The cast is unchecked; it relies on the serializer named "pack" being the one whose
            // T is PackMetadataSection, since T is erased at run time.
            return (T) createPackMetadata();
        }
        return null;
    }
    /**
     * The description is a literal text component, and the pack format is fixed at 15 here,
     * independent of the value written into pack.mcmeta.
     */
    private PackMetadataSection createPackMetadata() {
        Component description = Component.m_237113_("Torsarel API data");
        int packFormat = 15;
        return new PackMetadataSection(description, packFormat);
    }

    /**
     * Resolves one file to a stream supplier, or returns null when this pack has nothing for it.
     * Namespaces in allRegisteredModsNames go through the registry branches below. When none of
     * those returns, control falls through to the ResourcesList lookup and finally to null. Most
     * suppliers capture a String or byte array and wrap it in a new ByteArrayInputStream on each
     * open; some defer their work until opened. The listing methods call this same method from
     * their suppliers.
     */
    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {

        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] getResource called with type: {} and location: {}", type, location);
        }

        // Lookup order: namespaces registered with the mod are tried first, through the
        // torsarel_api loot sources, folder plugins and code plugins. Only when none of those
        // returns does the shared "namespace:path" map below get a chance.
        if (torsarel_api_main.allRegisteredModsNames.contains(location.m_135827_())) {

            // Only SERVER_DATA is resolved here for registered namespaces. Other pack types go to
            // the else branch further down, which handles client files for code plugins.
            if (type == PackType.SERVER_DATA) {
                if (Torsarel_api.debug_mode) {
                    LOGGER.info("[Torsarel API] Mod is registered: {} folder: {} code: {}",
                            torsarel_api_main.allRegisteredModsNames.contains(location.m_135827_()),
                            torsarel_api_main.FolderRegisteredModsNames.contains(location.m_135827_()),
                            torsarel_api_main.CodePluginRegisteredModsNames.contains(location.m_135827_()));
                }

                // Under torsarel_api's own namespace only chest loot tables are served; any other
                // path falls through to the ResourcesList lookup.
                if (location.m_135827_().equals("torsarel_api")) {

                    String resourcePath = location.m_135815_();

                    if (resourcePath.startsWith("loot_tables/chests")) {

                        // Worked example: loot_tables/chests/car.json keeps car.json, and after
                        // .json is removed the customLootData key is car.
                        String fileName = resourcePath.substring("loot_tables/chests/".length());
                        // Sources are tried in a fixed order: in-memory customLootData first, then
                        // a file in the plugins folder, and the built-in tables only when that
                        // folder is absent. A name in customLootData therefore shadows a file of
                        // the same name. Membership is checked on customLootData, but the text is
                        // read from customLootDataDic, so both must be filled for the same key.
                        if (torsarel_api_main.customLootData.contains(fileName.replace(".json", ""))) {
                            String jsonContent = torsarel_api_main.customLootDataDic.get(fileName.replace(".json", ""));
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] Returning: {} to {} of {}", jsonContent, resourcePath, location.m_135827_());
                            }
                            // The String is captured once, and each open encodes it as UTF-8 into
                            // a new stream, so the supplier can be opened any number of times.
                            return () -> new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
                        }
                        // When the plugins folder exists, the built-in reduced tables in the else
                        // branch are never consulted, even if the file below is absent.
                        if (Torsarel_api.filesPluginsFolderExist) {

                            // Builds the path <game
                            // dir>/torsarel_plugins/torsarel_api/lootData/<fileName>, for example
                            // ending in lootData/car.json, using the platform separator.
                            String customFilePath = FMLPaths.GAMEDIR.get().toString() + File.separator + "torsarel_plugins" + File.separator + "torsarel_api" + File.separator + "lootData" + File.separator + fileName;
                            File customFile = new File(customFilePath);

                            if (customFile.exists()) {
                                LOGGER.info("[Torsarel API] custom file exist: {}",customFilePath);
                                // The file is read completely and closed before returning. The
                                // supplier then wraps the copied bytes, so opening it later needs
                                // no file handle and sees the content as it was at lookup time.
                                try (InputStream fileInputStream = new FileInputStream(customFile)) {
                                    byte[] fileContent = fileInputStream.readAllBytes();
                                    return () -> new ByteArrayInputStream(fileContent);
                                } catch (IOException e) {
                                    // A read failure is thrown during the lookup itself, not
                                    // deferred to the supplier, and the message carries the path
                                    // and the cause text.
                                    throw new RuntimeException("[Torsarel API] Error reading file in " + customFile.getPath() + " error: " + e);
                                }
                            }
                            // Reached when the folder exists but holds no such file; control then
                            // falls out to the ResourcesList lookup.
                            LOGGER.info("[Torsarel API] called getResource with namespace torsarel_api but file ({}) doesn't exist", fileName);
                        }
                        else {
                            // reduced loot data
                            if (Torsarel_api.reducedLoot) {
                                // When reduced loot is on, a supplier is returned for every chest
                                // path that gets this far, whatever its name. The switch runs only
                                // when the stream is opened, so an unknown name such as
                                // chests/well.json throws IllegalArgumentException at open time,
                                // not during this lookup.
                                return () -> {
                                    // fileName was already cut after loot_tables/chests/, so this
                                    // leaves a plain name like car.json, which is matched against
                                    // the six built-in table names.
                                    String jsonContent = switch (fileName.replace("loot_tables/chests/","")) {
                                        case "berezkahousesmall_0.json" -> reducedSmallHouseLoot;
                                        case "car.json" -> reducedCarLoot;
                                        case "store.json" -> reducedStoreLoot;
                                        case "farm.json" -> reducedFarmLoot;
                                        case "diningroom.json" -> reducedDiningRoomLoot;
                                        case "treasure.json" -> reducedTreasureLoot;
                                        default -> throw new IllegalArgumentException("[Torsarel API] Unknown file: " + fileName);
                                    };
                                    if (Torsarel_api.debug_mode) {
                                        LOGGER.info("[Torsarel API] returning reduced loot for: {}. " + "\n" +
                                                " loot-table:{}", fileName, jsonContent);
                                    }
                                    return new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
                                };

                            }

                            // Logged only when reduced loot is off, because the reduced branch
                            // always returns; the lookup then continues to ResourcesList.
                            LOGGER.warn("[Torsarel API] called getResource with namespace torsarel_api but file ({}) doesn't exist. (most of the time you can ignore this", fileName);
                        }
                    }
                }
                else {
                    // For other registered namespaces the order is: folder plugins first, then
                    // FolderRegisteredMods, then code plugins.
                    String resourcePath = location.m_135815_();

                    // Each FolderPlugins entry is a list whose element 0 names the file passed to
                    // getFileFromFolderPlugins and whose element 1 is the path under loot_tables/.
                    // The first entry whose built path equals the request wins.
                    if (Torsarel_api.loadFolderData) {

                        List<Object> _resources = torsarel_api_main.FolderPlugins.get(location.m_135827_());
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] resource of FolderPlugins for {} empty: {} full list: {}",
                                    location.m_135827_(), _resources == null, torsarel_api_main.FolderPlugins);
                        }
                        if (_resources != null) {
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] resource of FolderPlugins for {} is  {}",
                                        location.m_135827_(), _resources);
                            }
                            for (Object resource : _resources) {

                                // Example: an entry whose element 1 is chests/house.json matches
                                // the request loot_tables/chests/house.json exactly; no prefix is
                                // stripped and no extension is added.
                                String listPath = "loot_tables/" + ((List) resource).get(1);
                                if (Torsarel_api.debug_mode) {
                                    LOGGER.info("[Torsarel API] resource of FolderPlugins: {} from: {} current resource: {} path: {} same?: {}",
                                            resource, location.m_135827_(), ((List) resource).get(1),
                                            location.m_135815_(), listPath.equals(location.m_135815_()));
                                }
                                if (listPath.equals(location.m_135815_())) {
                                    if (Torsarel_api.debug_mode) {
                                        LOGGER.info("[Torsarel API] getting file from FolderPlugins: {} namespace: {}",
                                                ((List) resource).get(0), location.m_135827_());
                                    }
                                    // The file text is fetched once during the lookup; each open
                                    // then re-encodes the captured text.
                                    String jsonContent = torsarel_api_main.getFileFromFolderPlugins((String) ((List) resource).get(0), location.m_135827_());
                                    if (Torsarel_api.debug_mode) {
                                        LOGGER.info("[Torsarel API] returning (TorsarelAPI-133): {} to: {} of {}", jsonContent, location.m_135815_(), location.m_135827_());
                                    }
                                    return () -> new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
                                }
                            }
                        }
                    }

                    // Every loot_tables/chests path also starts with loot_tables/, so the prefix
                    // test below amounts to a loot_tables/ check. The namespace must also have a
                    // name list in FolderRegisteredMods.
                    String path = location.m_135815_();
                    if ((path.startsWith("loot_tables/chests") || path.startsWith("loot_tables/") || path.startsWith("loot_tables/chests/" + location.m_135827_())) && torsarel_api_main.FolderRegisteredMods.containsKey(location.m_135827_())) {
                        String fileName = "";

                        // The most specific prefix is tested first, so the namespace subfolder is
                        // removed whole. Example for namespace foo:
                        // loot_tables/chests/foo/house.json, loot_tables/chests/house.json and
                        // loot_tables/house.json all reduce to house. These are the same three
                        // forms the listing code emits for one name.
                        if (location.m_135815_().startsWith("loot_tables/chests/" + location.m_135827_() + "/")) {
                            // replace removes every occurrence of the prefix, and dropping .json
                            // leaves a bare name for the list check.
                            fileName = resourcePath.replace("loot_tables/chests/" + location.m_135827_() + "/", "").replace(".json","");
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] getResource for FolderRegisteredMods fileName: {}", fileName);
                            }
                        }
                        else if (location.m_135815_().startsWith("loot_tables/chests/")) {
                            fileName = resourcePath.replace("loot_tables/chests/", "").replace(".json","");
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] getResource for FolderRegisteredMods fileName: {}", fileName);
                            }
                        }
                        else if (location.m_135815_().startsWith("loot_tables/")) {
                            fileName = resourcePath.replace("loot_tables/","").replace(".json","");
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] getResource for loot_tables FolderRegisteredMods fileName: {}", fileName);
                            }
                        }

                        // The list holds bare names without .json. A name absent from it skips the
                        // return and falls through to the ResourcesList lookup.
                        List<String> resourcesList = torsarel_api_main.FolderRegisteredMods.get(location.m_135827_());
                        if (Torsarel_api.debug_mode){
                            LOGGER.info("[Torsarel API] getResource for FolderRegisteredMods fileName: {} isRegistered?: {}", fileName, resourcesList.contains(fileName));
                            if (!resourcesList.contains(fileName)) {
                                LOGGER.warn("[Torsarel API] getResource for FolderRegisteredMods fileName that doesn't registered:{} list: {}", fileName, resourcesList);
                            }
                        }

                        if (resourcesList.contains(fileName)) {
                            String jsonContent = torsarel_api_main.getFileFromFolderPlugins(fileName, location.m_135827_());
                            // A registered name with no text ends the lookup with null straight
                            // away, without trying ResourcesList.
                            if (jsonContent == null) {
                                if (Torsarel_api.debug_mode) {
                                    LOGGER.warn("[Torsarel API] No JSON found for {}", location);
                                }
                                return null;
                            }

                            if (Torsarel_api.debug_mode) {
                                // Content of 10000 characters or more is left out of the log, so
                                // large tables do not flood it.
                                if (jsonContent.length() < 10000) {
                                    LOGGER.info("[Torsarel API] returning {} to: {} of {}", jsonContent, location.m_135815_(), location.m_135827_());
                                }
                            }

                            return () -> new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    else if (torsarel_api_main.CodePluginRegisteredModsNames.contains(location.m_135827_())) {
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] getting json from {} {}", location.m_135827_(), path);
                        }

                        // getContent calls the plugin's getJson through reflection. It throws if
                        // the call fails and returns null when the plugin has no content; a null
                        // ends this lookup with null.
                        String jsonContent = getContent(location.m_135827_(), path);
                        if (jsonContent == null) {
                            if (Torsarel_api.debug_mode) {
                                LOGGER.warn("[Torsarel API] No JSON found for {}", location);
                            }
                            return null;
                        }

                        if (Torsarel_api.debug_mode) {
                            if (jsonContent.length() < 10000) {
                                LOGGER.info("[Torsarel API] returning {} to: {} of {}", jsonContent, location.m_135815_(), location.m_135827_());
                            }
                        }

                        return () -> new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            else {
                // torsarel_api serves no client resources.
                if (location.m_135827_().equals("torsarel_api")) {
                    return null;
                }
                // For non-data types in other namespaces, only code-registered mods are asked,
                // through the same getJson call. Whether the path ends in .json decides how the
                // returned string is used.
                if (torsarel_api_main.CodeRegisteredMods.containsKey(location.m_135827_())) {
                    if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) {
                        LOGGER.info("[Torsarel API] getting json from {} {}", location.m_135827_(), location.m_135815_());
                    }
                    String content = getContent(location.m_135827_(), location.m_135815_());
                    // For .json paths the string is the file content itself; for anything else it
                    // is a classpath resource name, opened in the supplier below.
                    boolean isJson = location.m_135815_().endsWith(".json");

                    if (content == null) {
                        if (Torsarel_api.debug_mode) {
                            LOGGER.warn("[Torsarel API] No Content was found for {}", location);
                        }
                        return null;
                    }

                    // Content shorter than 5000 characters is logged whole; longer content is
                    // logged as the word data.
                    if (isJson) {
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] returning {} to: {} in {}",
                                    content.length() < 5000 ? content : "data",
                                    location.m_135815_(),
                                    location.m_135827_());
                        }
                        return () -> new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));

                    } else {
                        return () -> {
                            // The classpath lookup runs again on every open.
                            // Class.getResourceAsStream treats a name starting with / as absolute
                            // and any other name as relative to this class's package.
                            InputStream stream = this.getClass().getResourceAsStream(content);
                            if (stream == null) {
                                LOGGER.error("[Torsarel API] getResource() error: stream for resource {} is null", content);
                                // A missing resource yields an empty stream after an error is
                                // logged, so the caller gets no bytes rather than null or an
                                // exception.
                                return new ByteArrayInputStream(new byte[0]);
                            }
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] returning file {} to: {} in {}", content, location.m_135815_(), location.m_135827_());
                            }
                            return stream;
                        };
                    }
                }
            }
        }

        // The ResourcesList store keys content by namespace:path, for example
        // foo:loot_tables/chests/house.json. It is consulted for any namespace in
        // registeredNamespaces whenever the branches above did not return.
        if (ResourcesList.registeredNamespaces.contains(location.m_135827_())){
            // Logged at info level without checking the debug flag, so every lookup in these
            // namespaces writes a line.
            LOGGER.info("[Torsarel API] trying to get {} in new resource pack system", location.m_135815_());

            String resourcePath = location.m_135815_();
            String namespace = location.m_135827_();
            String mapKey = namespace + ":" + resourcePath;

            boolean mapKeyExist = ResourcesList.registeredFilesAndData.containsKey(mapKey);
            LOGGER.info("[Torsarel API] getResource, map_key: {} (exist? -> {})", mapKey, mapKeyExist);

            // A namespace in registeredNamespaces with no entry for this key falls through to
            // null.
            if (mapKeyExist) {
                String json = ResourcesList.registeredFilesAndData.get(mapKey);
                return () -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
            }
        }

        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] returning null to: {} of {}", location.m_135815_(), location.m_135827_());
        }
        return null;
    }

    /**
     * Lists the files of a namespace under a root path by handing each ResourceLocation and a lazy
     * supplier to output. Nothing is read here except name lists; the suppliers call m_214146_
     * when opened, so the path forms listed here must match the forms the lookup understands.
     * Server data for registered namespaces, client files for code plugins and the ResourcesList
     * store are handled in that order.
     */
    @Override
    public void m_8031_(PackType type, String namespace, String path, PackResources.ResourceOutput output) {
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] listResources called with type: {}, namespace: {} ({} - {}), path: {}",
                    type,
                    namespace,
                    torsarel_api_main.CodePluginRegisteredModsNames.contains(namespace),
                    torsarel_api_main.CodeRegisteredMods.containsKey(namespace),
                    path);
        }

        // Server data only. For torsarel_api and for folder plugins, only the loot_tables root is
        // answered; code plugins answer any root listed in element 2 of their CodeRegisteredMods
        // entry.
        if (type == PackType.SERVER_DATA && torsarel_api_main.allRegisteredModsNames.contains(namespace)) {

            // loading resource from torsarel system
            if (namespace.equals("torsarel_api")) {

                // torsarel_api lists loot only for the "loot_tables" root, from three sources:
                // registered custom loot, files in the plugins folder and the built-in reduced
                // tables. Duplicate paths are dropped, so the first source to name a path wins.
                if (path.equals("loot_tables")) {
                    // A List with contains checks keeps the first-seen order while dropping
                    // repeats; each add costs a linear scan.
                    List<String> resources = new ArrayList<>();

                    // Null-safe check. customLootData names may carry .json or not, and this is
                    // normalized before the path is built. Example: car and car.json both give
                    // loot_tables/chests/car.json.
                    if (torsarel_api_main.customLootData != null && !torsarel_api_main.customLootData.isEmpty()) {
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] loaded some loot data.");
                        }
                        for (String item : torsarel_api_main.customLootData) {
                            item = item.replace(".json", "");
                            // With items car and car.json, the second normalizes to the same path,
                            // so it is rejected, and the rejection is logged only in debug mode.
                            if (!resources.contains("loot_tables/chests/" + item + ".json")) {
                                resources.add("loot_tables/chests/" + item + ".json");
                            }
                            else if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] rejected file: loot_tables/chests/{}.json, because its already in list.", item);
                            }
                        }
                    }

                    if (Torsarel_api.filesPluginsFolderExist) {
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] torsarel api list resource loot_tables");
                        }
                        // loadLootDataFiles reads the folder on every listing, and its names are
                        // normalized the same way as the custom loot names.
                        List<String> lootData = torsarel_api_main.loadLootDataFiles(FMLPaths.GAMEDIR.get().toString() +
                                File.separator + "torsarel_plugins" + File.separator + "torsarel_api" + File.separator + "lootData");
                        if (!lootData.isEmpty()) {
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] loaded some loot data");
                            }
                            for (String item : lootData) {
                                item = item.replace(".json", "");
                                // Listed with ".json", like the other sources, so it is
                                // deduplicated against the same table from customLootData.
                                if (!resources.contains("loot_tables/chests/" + item + ".json")){
                                    resources.add("loot_tables/chests/" + item + ".json");
                                }
                                else if (Torsarel_api.debug_mode){
                                    LOGGER.info("[Torsarel API] rejected file: loot_tables/chests/{}.json, because its already in list.", item);
                                }
                            }
                        }
                    }
                    // isLootReduced decides the listing here, while the lookup side checks
                    // Torsarel_api.reducedLoot and serves these tables only when the plugins
                    // folder is absent.
                    if (torsarel_api_main.isLootReduced()) {
                        if (Torsarel_api.debug_mode) {LOGGER.info("[Torsarel API] listing reduced loot tables.");}
                        // These six paths match the six cases of the switch in m_214146_, so
                        // adding a table means updating both places.
                        List<String> reducedLootTables = new ArrayList<>(
                                List.of("loot_tables/chests/berezkahousesmall_0.json", "loot_tables/chests/car.json", "loot_tables/chests/farm.json", "loot_tables/chests/store.json", "loot_tables/chests/diningroom.json", "loot_tables/chests/treasure.json")
                        );
                        for (String item : reducedLootTables) {
                            if (!resources.contains(item)) {
                                resources.add(item);
                            }
                            else if (Torsarel_api.debug_mode){
                                LOGGER.info("[Torsarel API] rejected file: loot_tables/chests/{}, because its already in list.", item);
                            }
                        }
                    }
                    // All sources are merged before anything is offered, so output receives each
                    // path once, in source order: custom loot, folder files, then built-in tables.
                    for (String item : resources) {
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] handleBerezkasResource called with type: " + type + ", namespace: " + namespace + " (" + torsarel_api_main.CodePluginRegisteredModsNames.contains(namespace) + "), path: " + path + " item: " + item);
                        }
                        // Every path is offered under torsarel_api and resolved as SERVER_DATA
                        // when opened.
                        handleBerezkasResource(output,"torsarel_api", item);
                    }
                }
            }
            else {
                // for other registered namespaces (folder and code plugins)

                if (path.equals("loot_tables")) {

                    // For folder plugins with a FolderPlugins entry, each element 1 path is listed
                    // as given. Otherwise each bare name in FolderRegisteredMods is offered in
                    // three path forms.
                    if (torsarel_api_main.FolderRegisteredModsNames.contains(namespace)) {

                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] listResources has found FolderRegisteredModsNames path: " + path + " from: " + namespace + " exist: " + torsarel_api_main.FolderPlugins.containsKey(namespace));
                        }
                        if (torsarel_api_main.FolderPlugins.containsKey(namespace)){

                            // Element 1 is listed verbatim after loot_tables/, so it must already
                            // carry whatever subfolder and extension the final path needs.
                            List<Object> _resources = torsarel_api_main.FolderPlugins.get(namespace);

                            for (Object resource : _resources) {
                                if (Torsarel_api.debug_mode) {
                                    LOGGER.info("[Torsarel API] resource of FolderPlugins: " + resource + " from: " + namespace);
                                }
                                handleBerezkasResource(output, namespace, "loot_tables/" + (String) ((List) resource).get(1));
                            }
                        }
                        else {
                            // Without a FolderPlugins entry, the FolderRegisteredMods list is read
                            // without a null check, so a name in FolderRegisteredModsNames is
                            // expected to have a list here.
                            List<String> _resources = torsarel_api_main.FolderRegisteredMods.get(namespace);
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] resources: " + _resources);
                            }
                            for (String _path : _resources) {
                                // Example for the name house in namespace foo:
                                // loot_tables/house.json, loot_tables/chests/house.json and
                                // loot_tables/chests/foo/house.json are offered, and m_214146_
                                // reduces each one back to house.
                                handleBerezkasResource(output, namespace, "loot_tables/" + _path + ".json");

                                handleBerezkasResource(output, namespace, "loot_tables/chests/" + _path + ".json");

                                handleBerezkasResource(output, namespace, "loot_tables/chests/" + namespace + "/" + _path + ".json");
                            }
                        }
                    }

                    // Element 2 of a CodeRegisteredMods entry lists the root paths the plugin
                    // answers; element 1 is the method map read by getMethodsFromMod. A namespace
                    // can pass through both the folder block above and this one.
                    if (torsarel_api_main.CodePluginRegisteredModsNames.contains(namespace) && ((List) torsarel_api_main.CodeRegisteredMods.get(namespace).get(2)).contains(path)) {

                        List<String> _resources = null;
                        try {
                            HashMap mod_methods = getMethodsFromMod(namespace);
                            // handleResource is looked up by name in the plugin's method map. A
                            // plugin method with one parameter gets only the root path; any other
                            // parameter count gets the namespace and the path.
                            Method method = (Method) mod_methods.get("handleResource");
                            if (method.getParameterCount() == 1) {
                                // The namespace string is passed as the invocation target;
                                // Method.invoke ignores the target only for static methods.
                                _resources = (List<String>) method.invoke(namespace, path);
                            }
                            else {
                                _resources = (List<String>) method.invoke(namespace,namespace, path);
                            }
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("resources: " + _resources);
                            }
                            // Each returned path is then filtered by the plugin's listResource
                            // method inside handleResource before it is offered.
                            for (String _path : _resources) {
                                handleResource(output, namespace, _path, type);
                            }
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            // Reflection failures are rethrown unchecked, which ends the listing
                            // of this namespace at that point.
                            throw new RuntimeException(e);
                        }
                    }

                }
                else {

                    // Covers roots other than loot_tables for code-registered mods. Unlike the
                    // loot branch, this checks only CodeRegisteredMods, not
                    // CodePluginRegisteredModsNames.
                    if (torsarel_api_main.CodeRegisteredMods.containsKey(namespace) && ((List) torsarel_api_main.CodeRegisteredMods.get(namespace).get(2)).contains(path)) {

                        List<String> _resources = null;
                        try {
                            HashMap mod_methods = getMethodsFromMod(namespace);
                            Method method = (Method) mod_methods.get("handleResource");
                            if (method.getParameterCount() == 1) {
                                _resources = (List<String>) method.invoke(namespace, path);
                            }
                            else {
                                _resources = (List<String>) method.invoke(namespace, namespace, path);
                            }
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] resources: {}", _resources);
                            }
                            for (String _path : _resources) {
                                handleResource(output, namespace, _path, type);
                            }
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
        else if (type == PackType.CLIENT_RESOURCES && torsarel_api_main.CodePluginRegisteredModsNames.contains(namespace) && torsarel_api_main.CodeRegisteredMods.containsKey(namespace) && !namespace.equals("torsarel_api") && ((List) torsarel_api_main.CodeRegisteredMods.get(namespace).get(2)).contains(path)) {

            List<String> _resources = null;
            try {
                // Logged at info level regardless of the debug flag.
                LOGGER.info("[Torsarel API] CLIENT_RESOURCES: namespace: {} list: {} value asked for: {}", namespace, torsarel_api_main.CodeRegisteredMods.get(namespace), torsarel_api_main.CodeRegisteredMods.get(namespace).get(1));
                HashMap mod_methods = getMethodsFromMod(namespace);
                Method method = (Method) mod_methods.get("handleResource");
                if (method.getParameterCount() == 1) {
                    _resources = (List<String>) method.invoke(namespace, path);
                } else {
                    _resources = (List<String>) method.invoke(namespace, namespace, path);
                }
                if (Torsarel_api.debug_mode) {
                    LOGGER.info("[Torsarel API] resources: {}", _resources);
                }
                for (String _path : _resources) {
                    handleResource(output, namespace, _path, type);
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }

        // Runs after the branches above for any namespace in ResourcesList.registeredNamespaces,
        // whatever the pack type. registeredFiles maps each namespace to a map from root path to
        // file paths. It is dereferenced directly, so every namespace in registeredNamespaces is
        // expected to have an entry there.
        if (ResourcesList.registeredNamespaces.contains(namespace)){
            LOGGER.info("[Torsarel API] new resourcepack system listResources for {} path:{}: {}", namespace, path, ResourcesList.registeredFiles.get(namespace));

            // A root with no file list adds nothing.
            if (ResourcesList.registeredFiles.get(namespace).containsKey(path)) {
                for (String file : ResourcesList.registeredFiles.get(namespace).get(path)) {
                    // Each file is paired with its namespace and passed to the Pair overload,
                    // which offers it only if data exists under namespace:path.
                    handleResource(output, new Pair<>(namespace, file), type);
                }
            }
        }
    }

    /**
     * Reports the namespaces this pack can serve. The type is ignored, so data and client lookups
     * see the same set. Both sources are merged into a list, and the HashSet then drops names
     * found in both, so foo registered in each yields one foo.
     */
    @Override
    @SuppressWarnings("deprecation")
    public Set<String> m_5698_(PackType type) {
        List<String> namespaces = new ArrayList<>();
        namespaces.addAll(torsarel_api_main.allRegisteredModsNames);
        namespaces.addAll(ResourcesList.registeredNamespaces);

        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] returning namespaces: {}", namespaces);
        }
        return new HashSet<>(namespaces);
    }

    /**
     * The pack id string reported to the game.
     */
    @Override
    public String m_5542_() {
        return "torsarel_api_data";
    }

    /**
     * The pack itself holds no streams or handles, so close only logs; streams already opened
     * belong to their callers.
     */
    @Override
    public void close() {
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] resource pack info: close called.");
        }
    }

    /**
     * Chest table served for berezkahousesmall_0.json when reduced loot is on. It has one pool of
     * 5 rolls, each picking among weighted entries: cobweb 5, iron ingot 1, a group of potatoes
     * and cobweb, and bread 1. set_count gives cobweb stacks of 1 to 5. Its random_sequence names
     * the torsarel_api chest path the table is served under.
     */
    private static final String reducedSmallHouseLoot =
    """
    {
      "type": "minecraft:chest",
      "pools": [
        {
          "rolls": 5,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 5,
              "functions": [
                {
                  "function": "minecraft:set_count",
                  "count": {
                    "min": 1,
                    "max": 5
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:iron_ingot",
              "weight": 1
            },
            {
              "type": "minecraft:group",
              "children": [
                {
                  "type": "minecraft:item",
                  "name": "minecraft:poisonous_potato",
                  "weight": 1
                },
                {
                  "type": "minecraft:item",
                  "name": "minecraft:potato",
                  "weight": 1
                },
                {
                  "type": "minecraft:item",
                  "name": "minecraft:baked_potato",
                  "weight": 1
                },
                {
                  "type": "minecraft:item",
                  "name": "minecraft:cobweb",
                  "weight": 2
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:bread",
              "weight": 1
            }
          ],
          "functions": []
        }
      ],
      "random_sequence": "torsarel_api:chests/berezkahousesmall_0"
    }
    """;

    /**
     * Three pools. The first sets a fishing rod against cobweb at weights 1:2, so a rod comes up
     * one roll in three. The second sets emerald 1–2 against cobweb 1–2, also at 1:2. The third
     * makes 1 to 5 rolls over gunpowder 2, iron ingot 1, bread 3 and cobweb 5, a weight total of
     * 11. set_count is written without a namespace here, which the game reads as
     * minecraft:set_count.
     */
    private static final String reducedCarLoot =
    """
    {
      "type": "minecraft:chest",
      "pools": [
        {
          "rolls": 1,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:fishing_rod",
              "weight": 1,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 1
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 2,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 5
                  }
                }
              ]
            }
          ]
        },
        {
          "rolls": 1,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:emerald",
              "weight": 1,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 2
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 2,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 2
                  }
                }
              ]
            }
          ]
        },
        {
          "rolls": {
            "min": 1,
            "max": 5
          },
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:gunpowder",
              "weight": 2,
              "functions": []
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:iron_ingot",
              "weight": 1,
              "functions": []
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:bread",
              "weight": 3,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 3
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 5
            }
          ]
        }
      ],
      "random_sequence": "torsarel_api:chests/car"
    }
    """;

    /**
     * Six pools, one roll each except the last, which rolls twice for 1–5 cobwebs. minecraft:empty
     * entries give a chance of nothing: in the first pool, bread 1, cobweb 2 and empty 1 make
     * bread come up one roll in four. The last pool's single entry has no weight, so it is always
     * the one chosen.
     */
    private static final String reducedDiningRoomLoot =
    """
    {
      "type": "minecraft:chest",
      "pools": [
        {
          "rolls": 1,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:bread",
              "weight": 1,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 4
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 2
            },
            {
              "type": "minecraft:empty",
              "weight": 1
            }
          ]
        },
        {
          "rolls": 1,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:cake",
              "weight": 1,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 1
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:bread",
              "weight": 5,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 1
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 2
            },
            {
              "type": "minecraft:empty",
              "weight": 1
            }
          ]
        },
        {
          "rolls": 1,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:baked_potato",
              "weight": 1,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 2
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:poisonous_potato",
              "weight": 1
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 2
            },
            {
              "type": "minecraft:empty",
              "weight": 1
            }
          ]
        },
        {
          "rolls": 1,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:cookie",
              "weight": 2,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 2
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:mushroom_stew",
              "weight": 1,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 1
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:suspicious_stew",
              "weight": 1,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 1
                  }
                }
              ]
            },
            {
              "type": "minecraft:empty",
              "weight": 1
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 2
            }
          ]
        },
        {
          "rolls": 1,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:pumpkin_pie",
              "weight": 1,
              "functions": [
                {
                  "function": "set_count",
                  "count": {
                    "min": 1,
                    "max": 1
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cooked_beef",
              "weight": 1,
              "functions": []
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 2
            }
          ]
        },
        {
          "rolls": 2,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "functions": [
                {
                  "function": "minecraft:set_count",
                  "count": {
                    "min": 1,
                    "max": 5
                  }
                }
              ]
            }
          ]
        }
      ],
      "random_sequence": "torsarel_api:chests/diningroom"
    }
    """;

    /**
     * Makes 1 to 5 rolls over four seed types of equal weight, so each roll picks a given seed one
     * time in four. Wheat seeds come in stacks of up to 10, the others up to 5. A second pool
     * always adds two cobweb draws of 1–5.
     */
    private static final String reducedFarmLoot =
            """
            {
              "type": "minecraft:chest",
              "pools": [
                {
                  "rolls": {
                    "min": 1,
                    "max": 5
                  },
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:wheat_seeds",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 10
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:pumpkin_seeds",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:melon_seeds",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:beetroot_seeds",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    }
                  ]
                },
                {
                  "rolls": 2,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "functions": [
                        {
                          "function": "minecraft:set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    }
                  ]
                }
              ],
              "random_sequence": "torsarel_api:chests/farm"
            }
            """;

    /**
     * Five pools. The third shows how weight dominates: iron ingot 8, gold nugget 10, emerald 5
     * and cobweb 50 total 73, so cobweb takes 50 of every 73 rolls. The pools with rolls from min
     * 0 to max 1 may add nothing at all.
     */
    private static final String reducedStoreLoot =
    """
    {
      "type": "minecraft:chest",
      "pools": [
        {
          "rolls": {
            "min": 1,
            "max": 3
          },
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:bread",
              "weight": 10
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:apple",
              "weight": 8
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cooked_beef",
              "weight": 6
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:rotten_flesh",
              "weight": 12
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 10
            }
          ]
        },
        {
          "rolls": 1,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:iron_sword",
              "weight": 1,
              "functions": []
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:crossbow",
              "weight": 1
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:arrow",
              "functions": [
                {
                  "function": "minecraft:set_count",
                  "count": {
                    "min": 2,
                    "max": 4
                  }
                }
              ],
              "weight": 6
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:bow",
              "weight": 2
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:iron_axe",
              "weight": 3
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 10
            }
          ]
        },
        {
          "rolls": 1,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:iron_ingot",
              "functions": [],
              "weight": 8
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:gold_nugget",
              "functions": [
                {
                  "function": "minecraft:set_count",
                  "count": {
                    "min": 2,
                    "max": 4
                  }
                }
              ],
              "weight": 10
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:emerald",
              "weight": 5
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 50,
              "functions": [
                {
                  "function": "minecraft:set_count",
                  "count": {
                    "min": 1,
                    "max": 5
                  }
                }
              ]
            }
          ]
        },
        {
          "rolls": {
            "min": 0,
            "max": 1
          },
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:book",
              "weight": 5
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:paper",
              "functions": [
                {
                  "function": "minecraft:set_count",
                  "count": {
                    "min": 3,
                    "max": 8
                  }
                }
              ],
              "weight": 6
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:map",
              "weight": 2
            }
          ]
        },
        {
          "rolls": {
            "min": 0,
            "max": 1
          },
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:iron_helmet",
              "weight": 3
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:iron_chestplate",
              "weight": 2
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:iron_leggings",
              "weight": 2
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:iron_boots",
              "weight": 3
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 10
            }
          ]
        }
      ],
      "random_sequence": "torsarel_api:chests/store"
    }
    """;

    /**
     * Three pools. The first sets iron ingot 5–20 at weight 100 against air at 10, so iron comes
     * up 100 rolls in 110. The second sets diamond against gold ingot, whose absent weight counts
     * as 1, giving an even split. The third makes five rolls of a lone cobweb. This table sets no
     * top-level type or random_sequence.
     */
    private static final String reducedTreasureLoot =
    """
    {
      "pools": [
        {
          "rolls": 1,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:iron_ingot",
              "weight": 100,
              "functions": [
                {
                  "function": "minecraft:set_count",
                  "count": {
                    "min": 5,
                    "max": 20
                  }
                }
              ]
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:air",
              "weight": 10
            }
          ]
        },
        {
          "rolls": 1,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:diamond",
              "weight": 1
            },
            {
              "type": "minecraft:item",
              "name": "minecraft:gold_ingot",
              "functions": [
                {
                  "function": "minecraft:set_count",
                  "count": {
                    "type": "minecraft:uniform",
                    "min": 1,
                    "max": 5
                  }
                }
              ]
            }
          ]
        },
        {
          "rolls": 5,
          "entries": [
            {
              "type": "minecraft:item",
              "name": "minecraft:cobweb",
              "weight": 1
            }
          ]
        }
      ]
    }
    """;

    /**
     * Offers one server-data path to output with a supplier that resolves it through m_214146_
     * when opened; no plugin is asked whether to list it. Errors from building the
     * ResourceLocation or from output.accept are logged and swallowed, so one bad path does not
     * stop the rest of the listing. An IOException on open is logged and rethrown unchecked.
     */
    private void handleBerezkasResource(PackResources.ResourceOutput output, String namespace, String resourcePath) {

        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] handleBerezkasResource() for {} path: {}", namespace, resourcePath);
        }

        try {

            // An invalid namespace or path throws here and lands in the outer catch.
            ResourceLocation resourceLocation = LoaderCompat.createResourceLocation(namespace, resourcePath);

            output.accept(
                    resourceLocation,
                    () -> {
                        try {
                            // Resolution is deferred: m_214146_ runs only when the game opens the
                            // resource, against the registries as they are at that moment, and
                            // always as SERVER_DATA. m_247737_ is the IoSupplier's single method,
                            // which may throw IOException.
                            InputStream resource = m_214146_(PackType.SERVER_DATA, resourceLocation).m_247737_();

                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] handleBerezkasResource for {} path: {} resource: {}",
                                        namespace, resourcePath, resource);
                            }

                            return resource;

                        } catch (IOException e) {
                            LOGGER.error("[Torsarel API] Error getting resource for {}", resourcePath, e);
                            throw new RuntimeException(e);
                        }
                    });
        }
        catch (Exception e) {
            LOGGER.error("[Torsarel API] Exception in listResources method for {}", resourcePath, e);
        }
    }

    /**
     * Lists one code-plugin path only if the plugin's listResource method returns true for it. The
     * plugin gets the path alone if that method takes one parameter, otherwise the namespace and
     * the path. Reflection failures are rethrown unchecked, while errors in building or accepting
     * the location are only logged.
     */
    private void handleResource(PackResources.ResourceOutput output, String namespace, String resourcePath, PackType type) {
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] handleResource called with namespace: {}, path: {}", namespace, resourcePath);
        }
        // Stays false unless the plugin answers true.
        boolean _isListened = false;
        try {
            HashMap mod_methods = getMethodsFromMod(namespace);
            Method listResourceMethod = (Method) mod_methods.get("listResource");

            if (listResourceMethod.getParameterCount() == 1){
                // The namespace string is the invocation target here, as in m_8031_, and the
                // returned Object is unboxed to boolean.
                _isListened = (boolean)listResourceMethod.invoke(namespace,resourcePath);
            }
            else {
                _isListened = (boolean)listResourceMethod.invoke(namespace,namespace,resourcePath);
            }

            if (Torsarel_api.debug_mode) {
                LOGGER.info("[Torsarel API] handleResource called with namespace: {}, path: {} listened: {}",namespace, resourcePath, _isListened);
            }

            if (_isListened) {
                try {

                    // Building and accepting the location sit in their own try, so a bad id is
                    // logged and skipped, while a failed plugin call above aborts the listing.
                    ResourceLocation resourceLocation = LoaderCompat.createResourceLocation(namespace, resourcePath);

                    output.accept(
                            resourceLocation,
                            () -> {
                                try {

                                    if (Torsarel_api.debug_mode) {
                                        LOGGER.info("[Torsarel API] calling getResource with namespace: {}, path: {}", namespace, resourcePath);
                                    }

                                    // The type passed into handleResource is reused, so a client
                                    // listing resolves through the client branch of m_214146_.
                                    return m_214146_(type, resourceLocation).m_247737_();

                                } catch (IOException e) {
                                    throw new RuntimeException("[Torsarel API] Error in getResource() namespace: %s, path: %s, error: %s"
                                            .formatted(namespace, resourcePath, e));
                                }
                            });
                } catch (Exception e) {
                    LOGGER.error("[Torsarel API] Error in getResource() namespace: {}, path: {}, error: {}",
                            namespace,
                            resourcePath,
                            e);
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("[Torsarel API] Error in getResource() namespace: %s, path: %s, error: %s"
                    .formatted(namespace, resourcePath, e));
        }

    }

    /**
     * Lists a ResourcesList file only if content exists under namespace:path, the same key
     * m_214146_ reads, so each listed path resolves when opened. Failures in building or accepting
     * the location are not caught in this overload.
     */
    private void handleResource(PackResources.ResourceOutput output, Pair<String, String> resourcePair, PackType type) {

        String namespace = resourcePair.getA();
        String resourcePath = resourcePair.getB();

        // Example: namespace foo with file loot_tables/chests/house.json checks the key
        // foo:loot_tables/chests/house.json.
        boolean listened = ResourcesList.registeredFilesAndData.containsKey(namespace+":"+resourcePath);

        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] handleResource called with path: {} (listened: {})", resourcePath, listened);
        }

        if (listened) {
            ResourceLocation resourceLocation = LoaderCompat.createResourceLocation(namespace, resourcePath);
            output.accept(
                    resourceLocation,
                    () -> {
                        try {
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] new resource pack: calling getResource with namespace: {}, path: {}", namespace, resourcePath);
                            }
                            return m_214146_(type, resourceLocation).m_247737_();
                        } catch (IOException e) {
                            throw new RuntimeException("[Torsarel API] Error in getResource() namespace: %s, path: %s, error: %s".formatted(namespace, resourcePath, e));

                        }
                    }
            );
        }
    }

    /**
     * Fetches a plugin's file text through its getJson method, passing the path alone to a
     * one-parameter method and the namespace and path otherwise. Reflection failures become a
     * RuntimeException naming both values. For torsarel_api no plugin is asked and the result is
     * null, as it also is whenever getJson returns null.
     */
    public String getContent(String namespace, String jsonFileName) {
        if (!namespace.equals("torsarel_api")) {
            try {
                HashMap mod_methods = getMethodsFromMod(namespace);
                Method method = (Method) mod_methods.get("getJson");
                if (method.getParameterCount() == 1) {
                    // invoke returns Object, so the plugin's getJson must return a String or null
                    // for this cast.
                    return (String) method.invoke(namespace, jsonFileName);
                }
                else {
                    return (String) method.invoke(namespace, namespace, jsonFileName);
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException("[Torsarel API] Error in getContent(): " + e + " data:{jsonFileName:%s, namespace:%s}".formatted(jsonFileName,namespace));
            }
        }
        else {
            // torsarel_api content comes from the loot paths in getResource, not from plugins, so
            // this returns null.
            Torsarel_api.LOGGER.warn("[Torsarel API] getContent() was called with namespace torsarel_api.");
        }
        return null;
    }

    /**
     * Returns element 1 of the namespace's CodeRegisteredMods entry: the map from method names
     * such as handleResource, listResource and getJson to Method objects. Each check throws into
     * the catch below, so an unregistered namespace, a null entry or an entry with fewer than two
     * elements all end in an error log and a null result, never an exception to the caller.
     */
    public HashMap getMethodsFromMod(String namespace) {
        try {
            if (!torsarel_api_main.CodeRegisteredMods.containsKey(namespace)) {
                throw new IllegalArgumentException("[Torsarel API] Namespace '" + namespace + "' not registered!");
            }

            List<?> modList = torsarel_api_main.CodeRegisteredMods.get(namespace);
            if (modList == null) {
                throw new IllegalStateException("[Torsarel API] Mod list for namespace '" + namespace + "' is null!");
            }
            // The size must be at least 2 for get(1) to succeed; element 2, which the listing code
            // reads, is not checked here.
            if (modList.size() <= 1) {
                throw new IndexOutOfBoundsException("[Torsarel API] Mod list for namespace '" + namespace + "' is too small!");
            }

            return (HashMap) torsarel_api_main.CodeRegisteredMods.get(namespace).get(1);

        } catch (Exception e) {
            // Only the exception text is logged, not its stack trace.
            LOGGER.error("[Torsarel API] Failed to access RegisteredMods: {}", String.valueOf(e));
            return null;
        }
    }

}
