/*
 * Builds a virtual pack whose contents come from registered mods and from loot-table files, not
 * from an archive on disk. A single-resource lookup splits by namespace. For torsarel_api server
 * data it answers only chest loot tables, taken from the preloaded customLootDataDic or else from
 * the plugin lootData folder. For other namespaces registered in RegisteredMods it invokes that
 * mod's reflected getJson. Listing asks each mod's reflected handleResource for candidate paths
 * and its listResource whether to expose each one, then hands output suppliers that call back into
 * the single-resource lookup when opened. All shared state read here lives in static fields of
 * torsarel_api_main and Torsarel_api.
 */
package org.torsarel.torsarel_api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Keeps no per-instance state, so every instance created by CustomPackSupplier answers the same
 * way for the same static registry contents.
 */
public class BuiltInResourcePack implements PackResources {

    private static final Gson GSON = new Gson();

    /**
     * Root pack.mcmeta text, served as UTF-8 bytes; the metadata-section method below parses its
     * own copy of the same pack_format 15 and description, so the two copies must match.
     */
    private static final String PACK_METADATA = """
            { "pack": { "pack_format": 15, "description": "Torsarel API Structure Set Pack" } }""";

    public BuiltInResourcePack() {
        Torsarel_api.LOGGER.info("Built in resource pack created");
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... segments) {
        if (Torsarel_api.debug_mode)
            Torsarel_api.LOGGER.info("getRootResource called with: " + Arrays.toString(segments));

        if (segments.length > 0 && segments[0].equals("pack.mcmeta")) {
            // Each call of the returned supplier wraps a fresh stream over the metadata bytes, so
            // the supplier can be opened more than once.
            return () -> {
                try {
                    return new ByteArrayInputStream(PACK_METADATA.getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Torsarel_api.LOGGER.error("Error creating ByteArrayInputStream for pack.mcmeta", e);
                    throw new RuntimeException(e);
                }
            };
        }
        return null;
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        if (Torsarel_api.debug_mode)
            Torsarel_api.LOGGER.info("getResource called with type: " + type + " and location: " + location);

        // Server data for any namespace other than torsarel_api is asked of the owning mod's
        // getJson; a namespace missing from RegisteredMods gets null.
        if (type == PackType.SERVER_DATA) {
            if (!Objects.equals(location.m_135827_(), "torsarel_api")) {
                Torsarel_api.LOGGER.info("getting json from " + location.m_135827_() + " " + location.m_135815_());

                // The containsKey guard keeps unregistered namespaces away from the reflective
                // getMethodsFromMod lookup and yields null for them directly.
                String jsonContent = torsarel_api_main.RegisteredMods.containsKey(location.m_135827_()) ? getJson(location.m_135827_(), location.m_135815_()) : null;
                if (jsonContent == null) {
                    if (Torsarel_api.debug_mode)
                        Torsarel_api.LOGGER.warn("No JSON found for " + location);
                    return null;
                }
                Torsarel_api.LOGGER.info("returning " + jsonContent + " to: " + location.m_135815_() + " of " + location.m_135827_());
                // jsonContent is captured once, so each opening of the supplier re-encodes the
                // same string instead of asking the mod again.
                return () -> new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
            }
            else {

                String resourcePath = location.m_135815_();
                // Only chest loot tables are served under torsarel_api; every other torsarel_api
                // path falls through to the null at the end.
                if (resourcePath.startsWith("loot_tables/chests")) {
                    // For a path of loot_tables/chests/tower.json, fileName becomes tower.json and
                    // the key used below becomes tower.
                    String fileName = resourcePath.substring("loot_tables/chests/".length());
                    // customLootData holds names without the .json suffix, and customLootDataDic
                    // maps those same names to their JSON text.
                    if (torsarel_api_main.customLootData != null && torsarel_api_main.customLootData.contains(fileName.replace(".json", ""))) {
                        String jsonContent = torsarel_api_main.customLootDataDic.get(fileName.replace(".json", ""));
                        Torsarel_api.LOGGER.info("Returning: " + jsonContent + " to " + resourcePath + " of " + location.m_135827_());
                        return () -> new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
                    } else {
                        // When the name is not preloaded, the file is read from
                        // <gamedir>/torsarel_plugins/torsarel_api/lootData/<fileName>.
                        if (Torsarel_api.filesPluginsFolderExist) {
                            String customFilePath = FMLPaths.GAMEDIR.get().toString() + File.separator + "torsarel_plugins" + File.separator + "torsarel_api" + File.separator + "lootData" + File.separator + fileName;
                            File customFile = new File(customFilePath);
                            if (customFile.exists()) {
                                Torsarel_api.LOGGER.info("file exist: " + customFilePath);
                                // The file is read fully and closed here, and the supplier serves
                                // fresh streams over the cached bytes, so later edits to the file
                                // do not reach that supplier.
                                try (InputStream fileInputStream = new FileInputStream(customFile)) {
                                    byte[] fileContent = fileInputStream.readAllBytes();
                                    return () -> new ByteArrayInputStream(fileContent);
                                } catch (IOException e) {
                                    Torsarel_api.LOGGER.error("Error reading file " + customFile.getPath(), e);
                                    // A read failure propagates unchecked, so the lookup fails
                                    // rather than returning null.
                                    throw new RuntimeException(e);
                                }
                            } else {
                                // A missing file is only logged, and control falls through to the
                                // null return at the end.
                                Torsarel_api.LOGGER.info("called getResource with namespace torsarel_api but file (" + fileName + ") doesnt exist");
                            }
                        } else {
                            // Reached when the plugin-folder flag is off; the file is not checked
                            // at all and the lookup falls through to null.
                            Torsarel_api.LOGGER.warn("called getResource with namespace torsarel_api but file (" + fileName + ") doesnt exist");
                        }
                    }
                }
            }
        } else if (!Objects.equals(location.m_135827_(), "torsarel_api") && torsarel_api_main.RegisteredMods.containsKey(location.m_135827_())) {

            // Non-server-data types, such as client resources, go through the same getJson path,
            // but only for registered namespaces other than torsarel_api.
            Torsarel_api.LOGGER.info("getting json from " +  location.m_135827_() + " " + location.m_135815_());

            String jsonContent = getJson(location.m_135827_(), location.m_135815_());
            if (jsonContent == null) {
                if (Torsarel_api.debug_mode)
                    Torsarel_api.LOGGER.warn("No JSON found for " + location);
                return null;
            }
            Torsarel_api.LOGGER.info("returning " + jsonContent + " to: " + location.m_135815_() + " of " + location.m_135827_());
            return () -> new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
        }

        // Every case not answered above ends here with null, including torsarel_api paths outside
        // loot_tables/chests.
        if (Torsarel_api.debug_mode)
            Torsarel_api.LOGGER.info("returning null to: " + location.m_135815_() + " of " + location.m_135827_());
        return null;
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
        if (Torsarel_api.debug_mode)
            Torsarel_api.LOGGER.info("listResources called with type: " + type + ", namespace: " + namespace + " (" + torsarel_api_main.RegisteredModsNames.contains(namespace) + "), path: " + path);

        if (type == PackType.SERVER_DATA) {
            // Listing torsarel_api loot tables prefers the preloaded customLootData; the plugin
            // folder is scanned only when that set is null or empty.
            if (Objects.equals(namespace, "torsarel_api") && Objects.equals(path, "loot_tables")) {
                if (torsarel_api_main.customLootData != null && !torsarel_api_main.customLootData.isEmpty()) {
                    if (Torsarel_api.debug_mode)
                        Torsarel_api.LOGGER.info("loaded some loot data");
                    for (String item : torsarel_api_main.customLootData) {
                        if (Torsarel_api.debug_mode)
                            Torsarel_api.LOGGER.info("handleBerezkasResource called with type: " + type + ", namespace: " + namespace + " (" + torsarel_api_main.RegisteredModsNames.contains(namespace) + "), path: " + path + " item: " + item);
                        // Preloaded names carry no extension, so .json is appended to form the
                        // full loot-table path.
                        handleBerezkasResource(output, "torsarel_api", "loot_tables/chests/" + item + ".json");
                    }
                } else if (Torsarel_api.filesPluginsFolderExist) {
                    if (Torsarel_api.debug_mode)
                        Torsarel_api.LOGGER.info("torsarel api list resource loot_tables");
                    // Names from the folder scan are used as given below, with no .json appended,
                    // unlike the preloaded names above.
                    List<String> lootData = torsarel_api_main.loadLootDataFiles(FMLPaths.GAMEDIR.get().toString() + File.separator + "torsarel_plugins" + File.separator + "torsarel_api" + File.separator + "lootData");
                    if (!lootData.isEmpty()) {
                        if (Torsarel_api.debug_mode)
                            Torsarel_api.LOGGER.info("loaded some loot data");
                        for (String item : lootData) {
                            handleBerezkasResource(output, "torsarel_api", "loot_tables/chests/" + item);
                        }
                    }
                }
            }
            // Each RegisteredMods entry is a list whose index 1 holds the mod's method map and
            // index 2 the paths it serves. This check is separate from the loot-table block, so a
            // registered torsarel_api could be listed by both.
            if (torsarel_api_main.RegisteredMods.containsKey(namespace) && ((List) torsarel_api_main.RegisteredMods.get(namespace).get(2)).contains(path)) {
                    List<String> resources = null;
                    try {
                        // Method.invoke ignores the namespace target for static methods. The path
                        // is the single argument, and the result is taken as the list of resource
                        // paths to offer.
                        resources = (List<String>) ((Method) getMethodsFromMod(namespace).get("handleResource")).invoke(namespace, path);
                        if (Torsarel_api.debug_mode)
                            Torsarel_api.LOGGER.info("resources: " + resources);

                        for (String resourcePath : resources) {
                            handleResource(output, namespace, resourcePath);
                        }

                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // Reflection failures are rethrown unchecked, which aborts the whole
                        // listing call.
                        throw new RuntimeException(e);
                    }

            }
        }  else if (type == PackType.CLIENT_RESOURCES) {
            // Client resources are listed only when the namespace appears both in
            // RegisteredModsNames and as a key of RegisteredMods.
            if (torsarel_api_main.RegisteredModsNames.contains(namespace) && torsarel_api_main.RegisteredMods.containsKey(namespace)) {

                if (Objects.equals(namespace, "torsarel_api")) {

                }

                if (((List) torsarel_api_main.RegisteredMods.get(namespace).get(2)).contains(path)) {
                    List<String> resources = null;
                    try {
                        Torsarel_api.LOGGER.info("CLIENT_RESOURCES: namespace: " + namespace + " list: " + torsarel_api_main.RegisteredMods.get(namespace) + " value asked for: " + torsarel_api_main.RegisteredMods.get(namespace).get(1));

                        resources = (List<String>) ((Method) getMethodsFromMod(namespace).get("handleResource")).invoke(namespace, path);
                        if (Torsarel_api.debug_mode)
                            Torsarel_api.LOGGER.info("resources: " + resources);

                        for (String resourcePath : resources) {
                            handleResource(output, namespace, resourcePath);
                        }

                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        if (Torsarel_api.debug_mode)
            Torsarel_api.LOGGER.info("returning namespaces: " + torsarel_api_main.RegisteredModsNames);

        return new HashSet<>(torsarel_api_main.RegisteredModsNames);
    }

    @Override
    public <T> T m_5550_(MetadataSectionSerializer<T> serializer) {
        if (Torsarel_api.debug_mode)
            Torsarel_api.LOGGER.info("getMetadataSection called with serializer: " + serializer.m_7991_());
        // Only the "pack" section is served; any other section is absent.
        if (!serializer.m_7991_().equals("pack"))
            return null;
        try {
            String metadataContent = """
                {
                  "pack": {
                    "pack_format": 15,
                    "description": "Torsarel API Structure Set Pack"
                  }
                }
                """;
            // The text is parsed on every call rather than kept, so each caller gets a section
            // deserialized from a new JsonObject.
            JsonElement jsonElement = JsonParser.parseString(metadataContent);
            JsonObject rootObject = jsonElement.getAsJsonObject();
            JsonObject packObject = rootObject.getAsJsonObject("pack");
            // Only the "pack" section gets here, so the pack object is handed to its serializer.
            T section = serializer.m_6322_(packObject);
            if (Torsarel_api.debug_mode)
                Torsarel_api.LOGGER.info("Returning metadata section: " + section);

            return section;
        } catch (Exception e) {
            Torsarel_api.LOGGER.error("Error reading metadata section", e);
        }
        return null;
    }

    @Override
    public String m_5542_() {
        // This id matches the one CustomRepositorySource gives the pack it registers.
        return "torsarel_structure_pack";
    }

    @Override
    public void close() {
        if (Torsarel_api.debug_mode)
            Torsarel_api.LOGGER.info("close called");
    }

   /**
    * Registers one torsarel_api loot table with output. Its contents are fetched only when the
    * supplier is opened, by running the server-data lookup again. A failure while building the
    * location, such as a ResourceLocation exception for an invalid path, is logged and that entry
    * is skipped.
    */
   private void handleBerezkasResource(ResourceOutput output, String namespace, String resourcePath) {
        try {
            ResourceLocation resourceLocation = new ResourceLocation(namespace, resourcePath);
            output.accept(resourceLocation, () -> {
                try {
                    return m_214146_(PackType.SERVER_DATA, resourceLocation).m_247737_();
                } catch (IOException e) {
                    Torsarel_api.LOGGER.error("Error getting resource for " + resourcePath, e);
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            Torsarel_api.LOGGER.error("Exception in listResources method for " + resourcePath, e);
        }
    }

    /**
     * Asks the mod's listResource whether resourcePath should be exposed, and adds it to output
     * with lazily resolved contents only on a true answer.
     */
    private void handleResource(ResourceOutput output, String namespace, String resourcePath) {
        if (Torsarel_api.debug_mode)
            Torsarel_api.LOGGER.info("handleResource called with namespace: " + namespace + ", path: " + resourcePath);

        boolean isListened = false;
        try {
            // The reflective result is cast and unboxed to boolean, so listResource is expected to
            // return a Boolean.
            isListened = (Boolean) ((Method) getMethodsFromMod(namespace).get("listResource")).invoke(namespace, resourcePath);
            if (Torsarel_api.debug_mode)
                Torsarel_api.LOGGER.info("handleResource called with namespace: " + namespace + ", path: " + resourcePath + " listened: " + isListened);
            if(isListened) {
                try {
                    ResourceLocation resourceLocation = new ResourceLocation(namespace, resourcePath);
                    output.accept(resourceLocation, () -> {
                        try {
                            if (Torsarel_api.debug_mode)
                                Torsarel_api.LOGGER.info("calling getResource with namespace: " + namespace + ", path: " + resourcePath);

                            // Opened contents are always fetched as server data, even when listing
                            // client resources, and for a non-torsarel namespace go to that mod's
                            // getJson.
                            return m_214146_(PackType.SERVER_DATA, resourceLocation).m_247737_();
                        } catch (IOException e) {
                            // The IOException is logged only in debug mode, but it is rethrown
                            // unchecked either way.
                            if (Torsarel_api.debug_mode) {
                                Torsarel_api.LOGGER.error("Error getting resource for " + resourcePath, e);

                            }

                            throw new RuntimeException(e);
                        }
                    });
                } catch (Exception e) {
                    Torsarel_api.LOGGER.error("Exception in listResources method for " + resourcePath, e);
                }
            }
        } catch (IllegalAccessException e) {
            // Reflection failures from listResource abort the listing, as in the caller.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reflectively calls the namespace's getJson with the path and returns its string. Reflection
     * failures are rethrown as RuntimeException with the Error(265) prefix.
     */
    public String getJson(String namespace, String jsonFileName) {
        // torsarel_api has no getJson of its own, so its namespace always yields null.
        if (!Objects.equals(namespace, "torsarel_api")) {
            try {
                return (String) ((Method) getMethodsFromMod(namespace).get("getJson")).invoke(namespace, jsonFileName);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException("Error(265): " + e);
            }
        }
        return null;
    }

    /**
     * Returns index 1 of the namespace's RegisteredMods list, the map from method names to Method
     * objects that callers look up by name. Each failed check throws only to be caught below, so
     * the caller receives null. For example, an entry list of size 1 fails the check, while size 2
     * passes and returns element 1.
     */
    public HashMap getMethodsFromMod(String namespace) {
        try {
            if (!torsarel_api_main.RegisteredMods.containsKey(namespace))
                throw new IllegalArgumentException("Namespace '" + namespace + "' not registered!");

            if (torsarel_api_main.RegisteredMods.get(namespace) == null)
                throw new IllegalStateException("Mod list for namespace '" + namespace + "' is null!");

            if (torsarel_api_main.RegisteredMods.get(namespace).size() <= 1)
                throw new IndexOutOfBoundsException("Mod list for namespace '" + namespace + "' is too small!");

            return torsarel_api_main.RegisteredMods.get(namespace).get(1);
        } catch (Exception e) {
            Torsarel_api.LOGGER.error("Failed to access RegisteredMods: ", e);
        }
        return null;
    }
}
