/*
 * Registers data through each route the API offers in start: raw pack files, a loot table, a block
 * with its client files, a structure, a class plugin for one namespace, a class plugin shared by
 * two namespaces, a plugin object, and a separate pack. The tests then read the offered
 * torsarel_api_data pack back the way the game lists and opens resources. The helper data finds
 * that pack among TestGame's offered packs. The helper list turns a folder into a sorted map of
 * path to parsed JSON, which each test compares with what was registered. Registration runs once,
 * so every test sees the same pack contents.
 */
package org.torsarel.torsarel_api.resources;

import static net.minecraft.server.packs.PackType.CLIENT_RESOURCES;
import static net.minecraft.server.packs.PackType.SERVER_DATA;
import static com.google.gson.JsonParser.parseString;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.*;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.*;
import org.torsarel.torsarel_api.data.ConfigParam;
import org.torsarel.torsarel_api.interfaces.ModStructure;

/** The pack torsarel_api_data serves what calling mods and code plugins registered. */
class DataPackTest {
    /**
     * Namespace of the data registered directly through the API in start.
     */
    static final String NS = "packs_mod";
    /**
     * The separate pack applied in start; offersRequiredDataPackAtTopAndAppliedPacks expects this
     * same instance first among the offered packs.
     */
    static Pack extra;

    /** A code plugin (API.registerMod); the API calls these by reflection. */
    public static class Plugin {
        /**
         * Only these two folders are asked for, so listing any other folder of packs_plugin yields
         * nothing.
         */
        public static List<String> getResources() { return List.of("worldgen/structure", "textures"); }
        /**
         * Filters what handleResource returns: hidden.json is produced but dropped.
         */
        public static boolean isResourceListened(String path) { return !path.contains("hidden"); }
        /**
         * The textures folder gets one PNG; any other folder gets tower.json and hidden.json under
         * it.
         */
        public static List<String> handleResource(String path) { return path.equals("textures") ? List.of("textures/ruby.png") : List.of(path + "/tower.json", path + "/hidden.json"); }
        // a client file other than JSON is named by its path on the class path
        public static String getJson(String path) { return path.endsWith(".png") ? "/packs_mod/ruby.png" : path.contains("missing") ? null : "{\"plugin\": \"" + path + "\"}"; }
        public static void onStructureSpawn(String event, Structure.GenerationContext context) { }
        public static void customSpawn(Structure.GenerationContext context, BlockPos pos, String id) { }
        public static void getJigsawBlocksForTemplate(String id, BlockPos pos) { }
    }

    /** A plugin of several namespaces (API.registerMods): its methods take the namespace and the path. */
    public static class SharedPlugin {
        public static List<String> getResources() { return List.of("loot_table"); }
        public static boolean isResourceListened(String namespace, String path) { return true; }
        /**
         * Each folder yields crate.json under chests, so listing loot_table gives
         * loot_table/chests/crate.json.
         */
        public static List<String> handleResource(String namespace, String path) { return List.of(path + "/chests/crate.json"); }
        /**
         * The JSON names the namespace it was asked for, which lets the test tell shared_a's file
         * from shared_b's.
         */
        public static String getJson(String namespace, String path) { return "{\"from\": \"" + namespace + "\"}"; }
    }

    /** A plugin of the older form: an object of a ModStructure class (API.registerMod with the object). */
    public static class ObjectPlugin extends ModStructure {
        /**
         * Instance methods of the object are called, unlike the static methods of the two class
         * plugins.
         */
        public List<String> getResources() { return List.of("recipe"); }
        public boolean isResourceListened(String path) { return true; }
        public List<String> handleResource(String path) { return List.of(path + "/cake.json"); }
        public String getJson(String path) { return "{\"object\": \"" + path + "\"}"; }
    }

    @BeforeAll
    static void start() throws IOException {
        TestGame.start(null);
        // A raw file, served as recipe/ruby.json in NS.
        API.registerResourcePackData(NS, "recipe", "ruby.json", "{\"type\": \"minecraft:crafting_shapeless\"}");
        // Registered under the bare name barrel but served at loot_table/chests/barrel.json.
        Torsarel_api.getAPI().registerLootTable("barrel", NS, "{\"pools\": [{\"rolls\": 1}]}");
        // Produces the blockstate and the block and item model files for marble, all pointing at
        // the given model id.
        API.createBlock(NS, "marble", "packs_mod:block/marble", null);
        // Spacing 7, separation 3 and salt 4242 end up in the structure set's placement, and
        // castle_house becomes the template pool element's location.
        Torsarel_api.getAPI().registerStructure("castle", NS, 7, 3, List.of("minecraft:plains"), "castle_house", 4242, 4,
                "surface_structures", 90, "beard_thin", "\"absolute\": 0", "WORLD_SURFACE_WG");
        // Plugin named by its class for the namespace packs_plugin.
        API.registerMod("packs_plugin", Plugin.class.getName(), 4);
        // One class serves both shared_a and shared_b.
        API.registerMods(List.of("shared_a", "shared_b"), SharedPlugin.class.getName(), 2);
        API.registerMod("object_plugin", new ObjectPlugin(), 2);
        // a pack of the calling mod; any supplier with pack metadata will do
        extra = Pack.readMetaAndCreate(new PackLocationInfo("packs_extra", Component.literal("Extra"), PackSource.BUILT_IN, Optional.empty()),
                new CustomPackSupplier(), SERVER_DATA, new PackSelectionConfig(false, Pack.Position.TOP, false));
        // Applying the pack puts it among the offered server packs, ahead of torsarel_api_data.
        API.applyResourcePack(extra);
    }

    /** The offered torsarel_api_data pack, opened. */
    static PackResources data(PackType type) {
        // orElseThrow fails the calling test if torsarel_api_data is not offered for that pack
        // type.
        return TestGame.offeredPacks(type).stream().filter(p -> p.getId().equals("torsarel_api_data")).findFirst().orElseThrow().open();
    }

    /** Lists a folder as the game does; each file's path (without namespace) with its JSON. */
    static Map<String, JsonObject> list(PackType type, String namespace, String folder) throws IOException {
        // A TreeMap keeps the keys sorted for stable comparison and printing. Keys drop the
        // namespace, e.g. loot_table/chests/barrel.json.
        Map<String, JsonObject> files = new TreeMap<>();
        // Every listed file must parse as a JSON object; a file that is not one makes
        // getAsJsonObject throw.
        TestGame.read(data(type), type, namespace, folder).forEach((id, text) -> files.put(id.getPath(), parseString(text).getAsJsonObject()));
        return files;
    }

    static List<Integer> numbers(JsonObject placement) {
        // The fixed order [spacing, separation, salt] is what the tests compare against, e.g. [7,
        // 3, 4242] for the castle.
        return List.of(placement.get("spacing").getAsInt(), placement.get("separation").getAsInt(), placement.get("salt").getAsInt());
    }

    static ResourceLocation rl(String namespace, String path) { return ResourceLocation.fromNamespaceAndPath(namespace, path); }

    @Test
    void offersRequiredDataPackAtTopAndAppliedPacks() throws IOException {
        List<Pack> packs = TestGame.offeredPacks(SERVER_DATA);
        // Only two server packs are expected: the applied one first and torsarel_api_data last.
        assertEquals(List.of("packs_extra", "torsarel_api_data"), packs.stream().map(Pack::getId).toList());
        assertSame(extra, packs.get(0));
        // The data pack is required and fixed at the top, so it can be neither disabled nor moved.
        assertEquals(new PackSelectionConfig(true, Pack.Position.TOP, true), packs.get(1).selectionConfig());
        PackResources resources = packs.get(1).open();
        // pack.mcmeta is served as a root resource, and its values must match the parsed metadata
        // section checked after it.
        try (InputStream in = resources.getRootResource("pack.mcmeta").get()) {
            JsonObject mcmeta = parseString(new String(in.readAllBytes())).getAsJsonObject().getAsJsonObject("pack");
            assertEquals("Torsarel API data", mcmeta.get("description").getAsString());
            assertEquals(48, mcmeta.get("pack_format").getAsInt());
        }
        PackMetadataSection section = resources.getMetadataSection(PackMetadataSection.TYPE);
        assertEquals("Torsarel API data", section.description().getString());
        assertEquals(48, section.packFormat());
    }

    @Test
    void registeredDataIsListedAndRead() throws IOException {
        // Only the file registered in start is listed; the object plugin's cake.json lives in
        // object_plugin, not NS.
        assertEquals(Set.of("recipe/ruby.json"), list(SERVER_DATA, NS, "recipe").keySet());
        // the loot table lands in loot_table/chests, found by listing loot_table
        var loot = list(SERVER_DATA, NS, "loot_table");
        assertEquals(Set.of("loot_table/chests/barrel.json"), loot.keySet());
        assertEquals(1, loot.get("loot_table/chests/barrel.json").getAsJsonArray("pools").size());
        var states = list(CLIENT_RESOURCES, NS, "blockstates");
        assertEquals(Set.of("blockstates/marble.json"), states.keySet());
        // The blockstate has one variant with the empty key, pointing at the model id given to
        // createBlock.
        assertEquals("packs_mod:block/marble", states.get("blockstates/marble.json").getAsJsonObject("variants").getAsJsonObject("").get("model").getAsString());
        var models = list(CLIENT_RESOURCES, NS, "models");
        // One block produces both a block model and an item model.
        assertEquals(Set.of("models/block/marble.json", "models/item/marble.json"), models.keySet());
        assertEquals("packs_mod:block/marble", models.get("models/block/marble.json").getAsJsonObject("textures").get("all").getAsString());
    }

    @Test
    void registeredStructureFilesReferToEachOther() throws IOException {
        var structures = list(SERVER_DATA, NS, "worldgen/structure");
        assertEquals(Set.of("worldgen/structure/castle.json"), structures.keySet());
        JsonObject structure = structures.get("worldgen/structure/castle.json");
        JsonObject set = list(SERVER_DATA, NS, "worldgen/structure_set").get("worldgen/structure_set/castle.json");
        JsonObject pool = list(SERVER_DATA, NS, "worldgen/template_pool").get("worldgen/template_pool/castle.json");
        // The structure uses the API's own structure type, and its start_pool names the template
        // pool by id.
        assertEquals("torsarel_api:torsarel_structures_extra", structure.get("type").getAsString());
        assertEquals("packs_mod:castle", pool.get("name").getAsString());
        assertEquals(pool.get("name"), structure.get("start_pool"));
        assertEquals("castle_house", pool.getAsJsonArray("elements").get(0).getAsJsonObject().getAsJsonObject("element").get("location").getAsString());
        // The set refers back to the structure id, uses the API's placement type, and takes its
        // numbers from registerStructure.
        assertEquals("packs_mod:castle", set.getAsJsonArray("structures").get(0).getAsJsonObject().get("structure").getAsString());
        assertEquals("torsarel_api:berezkas_structure_placement", set.getAsJsonObject("placement").get("type").getAsString());
        assertEquals(List.of(7, 3, 4242), numbers(set.getAsJsonObject("placement")));
        // a biome tag is written as a tag
        assertEquals("#minecraft:is_forest", parseString(API.createStructureJson("keep", rl("minecraft", "is_forest"), 2, 60, "surface_structures", "none", "\"absolute\": 0", "WORLD_SURFACE_WG", NS)).getAsJsonObject().get("biomes").getAsString());
    }

    @Test
    void structureSetTakesSpacingAndSeparationFromConfig() {
        Map<String, ConfigParam> params = new LinkedHashMap<>();
        params.put("castleSpacing", new ConfigParam(Integer.class, 12));
        // The keys are the structure name followed by Spacing and Separation; they override any
        // spacing and separation for a castle set.
        params.put("castleSeparation", new ConfigParam(Integer.class, 5));
        API.createConfig(Torsarel_api.MODID, "PacksCastle", params);
        // Loading the configs makes the new values visible to the set built next.
        ModLoader.loadConfigs();
        // a fixed fault wrote the text of a java.lang.reflect.Method here, which is no JSON number
        JsonObject placement = parseString(API.createStructureSetJson("castle", "torsarel_api:castle", 99, NS)).getAsJsonObject().getAsJsonObject("placement");
        // 12 and 5 come from the config, and 99 is the salt passed in.
        assertEquals(List.of(12, 5, 99), numbers(placement));
        // the game decodes it with its own placement type
        var type = BuiltInRegistries.STRUCTURE_PLACEMENT.get(ResourceLocation.parse(placement.get("type").getAsString()));
        // Decoding the JSON with the registered placement type's codec must succeed and give back
        // that same type.
        assertSame(type, type.codec().codec().parse(JsonOps.INSTANCE, placement).getOrThrow().type());
    }

    @Test
    void codePluginResourcesAreListedAndServed() throws IOException {
        // hidden.json is handed out by handleResource but not listened to
        var files = list(SERVER_DATA, "packs_plugin", "worldgen/structure");
        // Only tower.json survives isResourceListened, and its content echoes the path getJson was
        // asked for.
        assertEquals(Set.of("worldgen/structure/tower.json"), files.keySet());
        assertEquals("worldgen/structure/tower.json", files.get("worldgen/structure/tower.json").get("plugin").getAsString());
        // a folder the plugin did not name in getResources is not asked for
        assertTrue(list(SERVER_DATA, "packs_plugin", "worldgen/template_pool").isEmpty());
        // The pack's namespaces cover both direct registrations and plugins.
        assertTrue(data(SERVER_DATA).getNamespaces(SERVER_DATA).containsAll(Set.of(NS, "packs_plugin", "torsarel_api")));
        // a plugin shared by namespaces is asked with each namespace
        for (String namespace : List.of("shared_a", "shared_b")) {
            assertEquals(Map.of("loot_table/chests/crate.json", parseString("{\"from\": \"" + namespace + "\"}")), list(SERVER_DATA, namespace, "loot_table"));
        }
        // a plugin's client file is read from the class path
        assertEquals(Map.of(rl("packs_plugin", "textures/ruby.png"), "ruby texture\n"), TestGame.read(data(CLIENT_RESOURCES), CLIENT_RESOURCES, "packs_plugin", "textures"));
        // a plugin object's methods are called on the object
        assertEquals(Map.of("recipe/cake.json", parseString("{\"object\": \"recipe/cake.json\"}")), list(SERVER_DATA, "object_plugin", "recipe"));
    }

    @Test
    void whatWasNotRegisteredIsAbsent() throws IOException {
        PackResources server = data(SERVER_DATA);
        assertTrue(list(SERVER_DATA, "nobody", "loot_table").isEmpty());
        assertNull(server.getResource(SERVER_DATA, rl("nobody", "loot_table/chests/barrel.json")));
        // NS has a barrel loot table but no missing.json, and the lookup gives null rather than
        // throwing.
        assertNull(server.getResource(SERVER_DATA, rl(NS, "loot_table/chests/missing.json")));
        // The plugin's getJson returns null for a path containing missing, so the file is absent.
        assertNull(server.getResource(SERVER_DATA, rl("packs_plugin", "worldgen/structure/missing.json")));
        // without SpawnLessLoot and plugin folders, torsarel_api itself has no loot
        assertTrue(list(SERVER_DATA, "torsarel_api", "loot_table").isEmpty());
        assertNull(server.getResource(SERVER_DATA, rl("torsarel_api", "loot_table/chests/car.json")));
    }
}
