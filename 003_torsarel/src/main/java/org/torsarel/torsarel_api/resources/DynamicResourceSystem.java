/*
 * Keeps generated resource files in memory, keyed by "namespace:path" per pack type, and serves
 * them to the game as a built-in pack. Mods add files through registerData, which writes the same
 * bytes into both the client-resource and the server-data map. Provider, added to pack
 * repositories by the mixin, hands the repository one pack per type whose contents open as
 * DynamicPack. DynamicPack answers lookups, listings and namespace queries straight from the
 * static map for its own type and builds its pack metadata in code instead of reading a file, so
 * each lookup sees whatever is registered at that moment.
 */
package org.torsarel.torsarel_api.resources;

import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.IoSupplier;

import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.LoaderCompat;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

import oshi.util.tuples.Pair;

public class DynamicResourceSystem {
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Outer map is filled once in the static block with exactly two types; any other PackType
     * makes RESOURCES.get return null, so every reader first checks its type matches.
     */
    private static final Map<PackType, Map<String, byte[]>> RESOURCES = new ConcurrentHashMap<>();

    static {
        RESOURCES.put(PackType.CLIENT_RESOURCES, new ConcurrentHashMap<>());
        RESOURCES.put(PackType.SERVER_DATA, new ConcurrentHashMap<>());
    }

    public static void registerData(String modid, String path, String fileName, String content) {
        registerData(modid, path, fileName, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Example: ("mymod", "data/recipes", "foo", bytes) gives fileName "foo.json" and key
     * "mymod:data/recipes/foo.json"; a path ending in "/" gets no second slash, and a repeated key
     * replaces the earlier bytes.
     */
    public static void registerData(String modid, String path, String fileName, byte[] data) {
        if (!fileName.contains(".")) fileName += ".json";
        String identifierPath = path.endsWith("/") ? path + fileName : path + "/" + fileName;
        String key = modid + ":" + identifierPath;
        LOGGER.info("[Torsarel API] Saving resource: {} -> {}", key, data.length + " bytes");
        // The same array is stored under both types, so both packs expose identical content for
        // the key.
        RESOURCES.get(PackType.CLIENT_RESOURCES).put(key, data);
        RESOURCES.get(PackType.SERVER_DATA).put(key, data);
    }

    /**
     * One Provider is made per PackType; each produces a single pack whose contents are drawn from
     * that type's map.
     */
    public static class Provider implements RepositorySource {
        private final PackType type;

        public Provider(PackType type) {
            this.type = type;
        }

        @Override
        public void loadPacks(Consumer<Pack> result) {
            // Both providers use the same id, "torsarel_api_data"; only the display title shows
            // the type.
            PackLocationInfo info = new PackLocationInfo("torsarel_api_data", Component.literal("Torsarel API data(" + this.type + ")"), PackSource.BUILT_IN, Optional.empty());
            // The selection config marks the pack required and puts it at the top position; both
            // suppliers ignore their arguments and return a fresh DynamicPack, which is cheap
            // because it holds no data of its own.
            Pack profile = Pack.readMetaAndCreate(info,
                    new Pack.ResourcesSupplier() {
                        @Override
                        public PackResources openPrimary(PackLocationInfo location) {
                            return new DynamicPack(location, Provider.this.type);
                        }

                        @Override
                        public PackResources openFull(PackLocationInfo location, Pack.Metadata metaData) {
                            return new DynamicPack(location, Provider.this.type);
                        }
                    },
                    this.type,
                    new PackSelectionConfig(true, Pack.Position.TOP, false));
            // readMetaAndCreate can return null, so only a pack that was actually built is handed
            // to the consumer.
            if (profile != null) {
                result.accept(profile);
            }
        }
    }

    /**
     * Stateless view over the static map: holds just its location and type, so many instances may
     * exist at once and close has nothing to release.
     */
    public static class DynamicPack implements PackResources {
        private final PackLocationInfo info;
        private final PackType type;

        public DynamicPack(PackLocationInfo info, PackType type) {
            this.info = info;
            this.type = type;
        }

        @Override
        public IoSupplier<InputStream> getRootResource(String... fileName) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] getRootResource called with: {}", Arrays.toString(fileName));

            // Handle pack.mcmeta specifically
            if (fileName.length > 0 && fileName[0].equals("pack.mcmeta")) {
                // The JSON is rebuilt each time the supplier is called, giving a new stream every
                // open.
                return () -> new ByteArrayInputStream(createPackMcmetaContent().getBytes(StandardCharsets.UTF_8));
            }
            // Null tells the caller this pack has no such root file; every name other than
            // pack.mcmeta ends here.
            return null;
        }

        /**
         * Builds a JSON object with a "pack" section holding the description and format range,
         * plus a "custom" section.
         */
        private String createPackMcmetaContent() {
            // Create a proper pack.mcmeta content
            JsonObject root = new JsonObject();
            JsonObject pack = new JsonObject();
            pack.addProperty("description", "Torsarel API data");
            pack.addProperty("min_format", 7);
            pack.addProperty("max_format", 101);
            root.add("pack", pack);

            // Add custom metadata if needed
            JsonObject custom = new JsonObject();
            custom.addProperty("generated", true);
            custom.addProperty("author", "Torsarel");
            root.add("custom", custom);

            return root.toString();
        }

        @Override
        public IoSupplier<InputStream> getResource(PackType type, Identifier location) {
            LOGGER.info("[Torsarel API] open({}, {})", type, location);

            // A pack answers only for the type it was built with; a lookup for the other type
            // finds nothing even though the same bytes sit in that map.
            if (this.type != type)
                return null;

            // Builds the key in the same "namespace:path" form registerData writes, so an
            // Identifier for mymod:data/recipes/foo.json finds that entry.
            String key = location.getNamespace() + ":" + location.getPath();
            byte[] data = RESOURCES.get(type).get(key);

            if (data != null) {
                LOGGER.info("[Torsarel API] open({}, {}) -> {}", type, location, data);
                // Each call of the supplier wraps the stored array in a new stream, so one
                // resource can be read repeatedly.
                return () -> new ByteArrayInputStream(data);
            }
            return null;
        }

        @Override
        public void listResources(PackType type, String namespace, String path, PackResources.ResourceOutput output) {
            if (this.type != type)
                return;

            LOGGER.info("[Torsarel API] findResources({}, {}, {})", type, namespace, path);

            // Scans every key of this type; cost grows with the number of registered files, not
            // with the size of the requested folder.
            for (var entry : RESOURCES.get(type).entrySet()) {
                String key = entry.getKey();
                // Limit 2 splits at the first colon only, so a path that contains ':' stays whole
                // in parts[1].
                String[] parts = key.split(":", 2);
                LOGGER.info("[Torsarel API] findResources() parts[1] = {}", parts[1]);

                // Matches every entry under the requested path, files in its subdirectories too.
                if (parts.length == 2 && parts[0].equals(namespace) && parts[1].startsWith(path + "/")) {
                    // The trailing "/" means path "recipes" matches "recipes/a/b.json" but not
                    // "recipes_extra/x.json".
                    LOGGER.info("[Torsarel API] findResources({}, {}) -> {}", type, namespace, LoaderCompat.createResourceLocation(namespace, parts[1]));
                    output.accept(LoaderCompat.createResourceLocation(namespace, parts[1]), () -> new ByteArrayInputStream(entry.getValue()));
                }
            }
        }

        private void handleResource(PackResources.ResourceOutput output, Pair<String, String> resourcePair, PackType type) {
            String namespace = resourcePair.getA();
            String resourcePath = resourcePair.getB();

            boolean listened = ResourcesList.registeredFilesAndData.containsKey(namespace + ":" + resourcePath);
            if (Torsarel_api.debug_mode)
                LOGGER.info("[Torsarel API] handleResource called with path: {} (listened: {})", resourcePath, listened);
            // Check if this is a resource we want to provide
            if (listened) {
                var resourceLocation = LoaderCompat.createResourceLocation(namespace, resourcePath);

                // Provide the resource through the output with proper stream handling
                output.accept(resourceLocation, () -> {
                    try {
                        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] new resource pack: calling getResource with namespace: {}, path: {}", namespace, resourcePath);
                        return getResource(type, resourceLocation).get();
                    } catch (IOException e) {
                        throw new RuntimeException("[Torsarel API] Error in getResource() namespace: %s, path: %s, error: %s".formatted(namespace, resourcePath, e));
                    }
                });
            }
        }

        @Override
        public Set<String> getNamespaces(PackType type) {
            // A pack of the other type reports no namespaces, matching what getResource and
            // listResources return for it.
            if (this.type != type) return Collections.emptySet();

            Set<String> namespaces = new HashSet<>();
            for (String key : RESOURCES.get(type).keySet()) {
                // Keys from registerData always contain a colon, so each one adds its namespace;
                // an empty map yields an empty set.
                String[] parts = key.split(":", 2);
                if (parts.length == 2) namespaces.add(parts[0]);
            }

            return namespaces;
        }

        @Nullable
        public <T> T getMetadataSection(MetadataSectionType<T> metadataSectionType) {
            LOGGER.info("[Torsarel API] getMetadataSection : {}", metadataSectionType);
            // Only the "pack" section is answered, matched by name; the unchecked cast relies on
            // that section's type being PackMetadataSection.
            if (metadataSectionType.name().equals("pack")) {
                return (T) createPackMetadata();
            }
            return null;
        }

        /**
         * Description matches the one in the generated pack.mcmeta; the version comes from
         * LoaderCompat.resourcePackVersion rather than the min/max formats used there.
         */
        private PackMetadataSection createPackMetadata() {
            // Create pack metadata using Minecraft's format
            Component description = Component.literal("Torsarel API data");

            // Create PackMetadataSection with proper formatting
            return new PackMetadataSection(
                    description,
                    LoaderCompat.resourcePackVersion
            );
        }

        @Override
        public PackLocationInfo location() {
            return this.info;
        }

        public void close() {
        }
    }
}
