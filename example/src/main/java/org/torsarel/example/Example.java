/*
 * Runs the whole lifecycle once, in a fixed order, and prints each result as "[section] line". The
 * steps are mod loading and registry events, configs, item and block checks, data packs, placement
 * picks, structure decoding, generation before and after the server start, and then commands. Each
 * step depends on the ones before it. dataPacks fills the data map that decodeStructures and
 * generate read. The first generate runs before ServerStartedEvent, so the API has no current
 * world yet. The second generate sets ExamplePlugin.rejectedChunk before generating any structure.
 * State passes between steps through these maps, static fields of ExampleMod and ExamplePlugin,
 * and TorsarelStructureExtra.TERRAIN_CACHE.
 */
package org.torsarel.example;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.torsarel_api.TorsarelConfig;
import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.data.BResourceLocation;
import org.torsarel.torsarel_api.data.BText;
import org.torsarel.torsarel_api.data.armor.BArmorItem;
import org.torsarel.torsarel_api.data.blocks.BBlock;
import org.torsarel.torsarel_api.data.blocks.SimpleChestBlockEntity;
import org.torsarel.torsarel_api.events.onStructureSpawned;
import org.torsarel.torsarel_api.structures.DistanceBasedStructurePlacement;
import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;
import org.torsarel.torsarel_api.utils.ServerScheduler;

/**
 * The game's and NeoForge's part: loads the mods through the stand-in loader, plays the calling mod
 * (ExampleMod, ExamplePlugin), loads data from the offered packs, generates a small area and runs the
 * server. Its argument is the game directory. It prints one line per result.
 */
public class Example {
    /**
     * One seed for placementChunks and both generate runs, so their picks agree.
     */
    static final long SEED = 20241212L;
    /**
     * Directories listed in server data packs; their contents are kept in the data map, while the
     * client resource paths below are only printed.
     */
    static final String[] SERVER_PATHS = {"worldgen/structure", "worldgen/structure_set", "worldgen/template_pool", "loot_table"};
    static final String[] CLIENT_PATHS = {"blockstates", "models"};

    public static void main(String[] args) throws Exception {
        // Falls back to "run" without an argument; toAbsolutePath makes the printed directory
        // complete.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        // Does nothing if the directory already exists.
        Files.createDirectories(gameDir);
        print("start", "game directory " + gameDir);

        // NeoForge: construct the mods, attach their subscribers, post the registry events, load the configs
        ModLoader.loadMods(gameDir, Dist.CLIENT).forEach(step -> print("start", step));
        // Registry events come before printTypes, so the mod's types are already in the
        // registries.
        ModLoader.postRegistryEvents();
        printTypes("structure type", BuiltInRegistries.STRUCTURE_TYPE);
        printTypes("placement type", BuiltInRegistries.STRUCTURE_PLACEMENT);
        // Configs are loaded before settings reads values from them.
        ModLoader.loadConfigs();
        settings(gameDir);
        // Posted before registrations, which asks IClientItemExtensions.of(armor) for a model
        // hook.
        ModLoader.postModBusEvent(new RegisterClientExtensionsEvent());

        // Built now but announced only later by startServer, so the first generate sees no current
        // world.
        MinecraftServer server = new MinecraftServer(64);
        registrations(server);
        // dataPacks registers the example data, collects the packs, and returns their server data
        // by id; decodeStructures needs this map.
        Map<ResourceLocation, String> data = dataPacks();
        placementChunks();
        Map<ResourceLocation, Structure> structures = decodeStructures(server, data);
        // false: only checks for starts while there is no current world.
        generate(server, data, structures, false);
        startServer(server);
        // true: generates every structure set after the start event.
        generate(server, data, structures, true);
        commands(server);
    }

    /**
     * One line per result, prefixed with its section.
     */
    static void print(String section, Object line) {
        System.out.println("[" + section + "] " + line);
    }

    /**
     * Keeps only entries in Torsarel_api.MODID's namespace, so vanilla types are not printed.
     */
    static void printTypes(String what, Registry<?> registry) {
        registry.entrySet().stream().map(entry -> entry.getKey().location()).filter(id -> id.getNamespace().equals(Torsarel_api.MODID))
                .forEach(id -> print("start", "registered " + what + " " + id));
    }

    // The mod's own settings, another mod's config, a hand-written config
    static void settings(Path gameDir) throws IOException {
        // True if config/TorsarelAPI.toml exists in the game directory.
        print("settings", "config/TorsarelAPI.toml written: " + Files.exists(gameDir.resolve("config/TorsarelAPI.toml")));
        print("settings", "debug_mode=" + Torsarel_api.debug_mode + " dev_mode=" + Torsarel_api.dev_mode + " reducedLoot=" + Torsarel_api.reducedLoot
                + " MAX_CACHE=" + Torsarel_api.MAX_CACHE + " MAX_AGE=" + Torsarel_api.MAX_AGE + " structuresDistanceMultiplier=" + API.structuresDistanceMultiplier
                + " GlobalStructuresRotation=" + Torsarel_api.GlobalStructuresRotation + " defaultDoExtraChecksValue=" + API.defaultDoExtraChecksValue
                + " loadFolderData=" + Torsarel_api.loadFolderData + " filesPluginsFolderExist=" + Torsarel_api.filesPluginsFolderExist);
        // The value type is printed beside each value to show how the config typed each key.
        for (String key : List.of("Enabled", "Towers", "Seed", "Scale", "Greeting", "Biomes")) {
            Object value = API.getValue(ExampleMod.MODID + ":" + key);
            print("settings", "example_mod:" + key + " = " + value + " (" + value.getClass().getSimpleName() + ")");
        }
        // Each default maps a key to a list of its comment and its default value.
        HashMap<String, List<Object>> defaults = new HashMap<>();
        defaults.put("Difficulty", List.of("How hard", 2));
        defaults.put("Title", List.of("A title", "castle"));
        defaults.put("Ratio", List.of("A ratio", 0.75));
        // Three loads, each with a new TorsarelConfig and the same text, so any difference between
        // the printed lines comes from what earlier loads left behind.
        for (int load = 1; load <= 3; load++) {
            TorsarelConfig config = new TorsarelConfig();
            // The text holds only Difficulty; Title and Ratio come from defaults alone.
            config.loadConfig("ExampleHandWritten", ExampleMod.MODID, "#How hard\nDifficulty = 2\n", defaults);
            print("settings", "TorsarelConfig load " + load + ": Difficulty=" + config.getValue("example_mod:Difficulty") + " Title=" + config.getValue("example_mod:Title") + " Ratio=" + config.getValue("example_mod:Ratio"));
        }
        // Newlines become " | " so the whole file prints on one line.
        print("settings", "config/ExampleHandWritten.toml: " + Files.readString(gameDir.resolve("config/ExampleHandWritten.toml")).replace("\n", " | "));
    }

    // What the calling mod registered through BRegistries and the data classes
    static void registrations(MinecraftServer server) {
        // The superclass name shows which base class each registered item extends.
        for (var item : ExampleMod.ITEMS.getEntries()) {
            Item value = item.getItem();
            print("items", item.get().getId() + " " + value.getClass().getSuperclass().getSimpleName() + " durability " + value.getMaxDamage(new ItemStack(value)));
        }
        // Prints each attribute modifier of the sword: attribute id, modifier id and amount.
        for (var modifier : ExampleMod.RUBY_SWORD.getItem().getDefaultAttributeModifiers().modifiers()) {
            print("items", "ruby_sword " + modifier.attribute().unwrapKey().orElseThrow().location() + " " + modifier.modifier().id() + " " + modifier.modifier().amount());
        }
        // Every armor item collected in BArmorItem.ARMORS, with its material and texture, and what
        // the client extension returns for its model.
        for (BArmorItem armor : BArmorItem.ARMORS) {
            print("items", armor.getItem() + " defense " + armor.getDefense() + " toughness " + armor.getToughness() + " layers " + armor.getMaterial().value().layers()
                    + " texture " + armor.getArmorTexture(new ItemStack(armor), null, armor.getEquipmentSlot(), null, false)
                    + " model hook -> " + IClientItemExtensions.of(armor).getHumanoidArmorModel(null, new ItemStack(armor), armor.getEquipmentSlot(), new HumanoidModel<>()));
        }
        CreativeModeTab tab = ExampleMod.TAB.get();
        // buildContents must run before getDisplayItems, which reads the items it adds.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, server.registryAccess()));
        print("items", "tab " + tab.getDisplayName().getString() + " icon " + tab.getIconItem() + " items " + tab.getDisplayItems());

        // An anonymous level that prints each playSound call instead of playing it, so block
        // sounds show up in the output.
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD, 64) {
            @Override
            public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
                print("blocks", "sound " + sound.getLocation() + " at " + API.readebleCoordinates(pos) + " volume " + volume);
            }
        };
        ServerPlayer player = new ServerPlayer(level, "Alex");
        BBlock marble = (BBlock) ExampleMod.MARBLE.getBlock();
        // The state the block chooses for a player's placement at 0,64,0; it is then rotated and
        // mirrored to show how its properties respond.
        BlockState placed = marble.getStateForPlacement(new BlockPlaceContext(level, player, new BlockPos(0, 64, 0), Direction.EAST, Direction.DOWN));
        print("blocks", "marble placed by a player facing east: " + placed + ", rotated 90: " + placed.rotate(Rotation.CLOCKWISE_90) + ", mirrored front-back: " + placed.mirror(Mirror.FRONT_BACK));
        print("blocks", "marble destroy time " + marble.defaultDestroyTime() + " flammable " + marble.isFlammable(placed, level, BlockPos.ZERO, Direction.UP)
                + " flammability " + marble.getFlammability(placed, level, BlockPos.ZERO, Direction.UP) + " fire spread " + marble.getFireSpreadSpeed(placed, level, BlockPos.ZERO, Direction.UP));
        // For each chest type: open it, put 3 rubies in slot 1 through the menu, then save and
        // reload into a fresh block entity.
        for (var chestType : List.of(ExampleMod.SMALL_CHEST, ExampleMod.BIG_CHEST)) {
            BlockState state = ExampleMod.CHEST.getBlock().defaultBlockState();
            SimpleChestBlockEntity chest = (SimpleChestBlockEntity) chestType.getBlockEntity().create(new BlockPos(5, 64, 5), state);
            // The level is set before openMenu so the chest belongs to a level when it is opened.
            chest.setLevel(level);
            player.openMenu(chest);
            ChestMenu menu = (ChestMenu) player.containerMenu;
            // Written through the menu's container, while the print reads chest.getItem(1),
            // showing that both refer to the same slots.
            menu.getContainer().setItem(1, new ItemStack(ExampleMod.RUBY.getItem(), 3));
            print("blocks", chestType.get().getId() + " (" + chest.getContainerSize() + " slots) opened as " + menu.getType() + ", slot 1 of the chest: " + chest.getItem(1));
            // Save and load round-trip: the loaded entity's slot 1 is printed to compare with the
            // saved data.
            var saved = chest.saveWithoutMetadata(server.registryAccess());
            SimpleChestBlockEntity loaded = (SimpleChestBlockEntity) chestType.getBlockEntity().create(new BlockPos(5, 64, 5), state);
            loaded.loadWithComponents(saved, server.registryAccess());
            print("blocks", "saved " + saved + ", loaded slot 1: " + loaded.getItem(1));
            // Closed before the next chest type opens.
            player.closeContainer();
        }
        // ItemStack.EMPTY shows what getItemID gives for an empty hand.
        print("helpers", "getItemID " + LoaderCompat.getItemID(new ItemStack(ExampleMod.RUBY.getItem())) + ", empty hand " + LoaderCompat.getItemID(ItemStack.EMPTY)
                + ", BText " + BText.literal("Hello").getComponent().getString() + " / " + BText.translatable("item.example_mod.ruby").getComponent().getString()
                + ", BResourceLocation " + new BResourceLocation(ExampleMod.MODID, "ruby").get());
        print("helpers", "readebleCoordinates " + API.readebleCoordinates(new BlockPos(1, 2, 3)) + " " + API.readebleCoordinates(new ChunkPos(4, -5))
                + ", getChunkCorners " + API.getChunkCorners(new ChunkPos(1, 1), 70) + ", getCenterOfBoundingBox " + API.getCenterOfBoundingBox(new BoundingBox(-5, 0, 0, 0, 10, 20))
                + ", generateStructureSalt " + API.generateStructureSalt(2, 5) + ", getModVersion " + API.getModVersion(Torsarel_api.MODID) + ", getBiomesAsLine " + API.getBiomesAsLine(List.of("minecraft:plains", "minecraft:forest")));
    }

    // The calling mod registers data, then the game collects the offered packs and loads their data
    static Map<ResourceLocation, String> dataPacks() throws IOException {
        // The house structure of ExampleMod.MODID, registered through the API object before the
        // packs are collected.
        Torsarel_api.getAPI().registerStructure("house", ExampleMod.MODID, 6, 2, List.of("minecraft:plains"), "house", 12345, 3, "surface_structures", 80, "beard_thin", "\"absolute\": 0", "WORLD_SURFACE_WG");
        // a second set for the house, whose spacing and separation come from the calling mod's config
        API.registerResourcePackData(ExampleMod.MODID, LoaderCompat.structureSetsPaths, "house_spread.json", API.createStructureSetJson("house", ExampleMod.MODID + ":house", 777, ExampleMod.MODID));
        Torsarel_api.getAPI().registerLootTable("house_chest", ExampleMod.MODID, "{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"example_mod:ruby\"}]}]}");
        API.createBlock(ExampleMod.MODID, "marble", "example_mod:block/marble", ExampleMod.MARBLE.getBlock());
        API.registerResourcePackData(ExampleMod.MODID, "recipe", "ruby.json", "{\"type\": \"minecraft:crafting_shapeless\", \"ingredients\": [{\"item\": \"example_mod:marble\"}], \"result\": {\"id\": \"example_mod:ruby\"}}");
        // registerMod binds one namespace to ExamplePlugin, while registerMods binds two
        // namespaces to the shared class.
        API.registerMod(ExamplePlugin.NAMESPACE, ExamplePlugin.class.getName(), 4);
        API.registerMods(List.of("example_shared_a", "example_shared_b"), ExamplePlugin.Shared.class.getName(), 2);
        // The calling mod's chunk check, called by name on ExamplePlugin; generate later sets the
        // chunk it rejects.
        API.AddCustomChunkCheck(ExampleMod.MODID, ExamplePlugin.class.getName(), "checkChunk");
        // The metadata-only pack from extraPack.
        API.applyResourcePack(extraPack());
        // Registered before generation so that each spawn is printed with its position, piece
        // count and occupied chunks.
        NeoForge.EVENT_BUS.addListener(onStructureSpawned.class, event -> print("worldgen", "onStructureSpawned " + event.getStructureName() + " at " + API.readebleCoordinates(event.getBlockPos())
                + " with " + event.getPieces().size() + " piece(s), occupied chunks " + event.getOccupiedChunks()));

        // A TreeMap, so decodeStructures and generate walk the ids in sorted order.
        Map<ResourceLocation, String> data = new TreeMap<>();
        for (PackType type : PackType.values()) {
            List<RepositorySource> sources = new ArrayList<>();
            // Each PackType gets its own AddPackFindersEvent; the sources that listeners add are
            // collected and then asked for their packs.
            ModLoader.postModBusEvent(new AddPackFindersEvent(type, sources::add));
            List<Pack> packs = new ArrayList<>();
            sources.forEach(source -> source.loadPacks(packs::add));
            for (Pack pack : packs) {
                print("packs", type + " offers " + pack.getId() + " \"" + pack.getTitle().getString() + "\" format " + pack.metadata().packFormat() + " required " + pack.isRequired() + " position " + pack.getDefaultPosition());
                // try-with-resources closes each pack's resources after it is read.
                try (PackResources resources = pack.open()) {
                    if (type == PackType.SERVER_DATA) {
                        // A pack without a root pack.mcmeta returns null, which prints as none.
                        IoSupplier<InputStream> mcmeta = resources.getRootResource("pack.mcmeta");
                        print("packs", pack.getId() + " pack.mcmeta: " + (mcmeta == null ? "none" : read(mcmeta)));
                        // Server packs are expected to have a "pack" section; the description and
                        // format come from it.
                        PackMetadataSection section = resources.getMetadataSection(PackMetadataSection.TYPE);
                        print("packs", pack.getId() + " pack metadata: " + section.description().getString() + ", format " + section.packFormat());
                    }
                    // Namespaces are sorted for a stable print order.
                    for (String namespace : new java.util.TreeSet<>(resources.getNamespaces(type))) {
                        for (String path : type == PackType.SERVER_DATA ? SERVER_PATHS : CLIENT_PATHS) {
                            Map<ResourceLocation, IoSupplier<InputStream>> found = new TreeMap<>();
                            // listResources fills the map through the callback; the TreeMap sorts
                            // the files.
                            resources.listResources(type, namespace, path, found::put);
                            for (var entry : found.entrySet()) {
                                String text = read(entry.getValue());
                                // Only server data is kept for decoding; client files are printed
                                // only.
                                if (type == PackType.SERVER_DATA) data.put(entry.getKey(), text);
                                // Whitespace is collapsed to single spaces and the text cut to at
                                // most 70 characters for the preview.
                                print("packs", type.getDirectory() + "/" + entry.getKey().getNamespace() + "/" + entry.getKey().getPath() + ": " + text.replaceAll("\\s+", " ").substring(0, Math.min(70, text.replaceAll("\\s+", " ").length())));
                            }
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    static String read(IoSupplier<InputStream> supplier) throws IOException {
        try (InputStream in = supplier.get()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A pack of the calling mod handed to API.applyResourcePack: only its metadata. */
    static Pack extraPack() {
        // A built-in pack with the id example_extra and no known-pack info.
        PackLocationInfo info = new PackLocationInfo("example_extra", Component.literal("Example extra pack"), PackSource.BUILT_IN, Optional.empty());
        PackResources resources = new PackResources() {
            // No root resources, so dataPacks prints none for this pack's pack.mcmeta.
            @Override public IoSupplier<InputStream> getRootResource(String... elements) { return null; }
            @Override public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) { return null; }
            // Lists nothing, so the pack adds metadata but no data files.
            @Override public void listResources(PackType type, String namespace, String path, ResourceOutput output) { }
            @Override public Set<String> getNamespaces(PackType type) { return Set.of(); }
            @Override public PackLocationInfo location() { return info; }
            @Override public void close() { }

            @SuppressWarnings("unchecked")
            @Override
            public <T> T getMetadataSection(MetadataSectionSerializer<T> serializer) {
                // Answers only the "pack" section, with a description and pack format 48; any
                // other section gives null.
                return serializer.getMetadataSectionName().equals("pack") ? (T) new PackMetadataSection(Component.literal("Extra data of the example mod"), 48, Optional.empty()) : null;
            }
        };
        // readMetaAndCreate reads the metadata from the opened resources; both suppliers return
        // the same object, so either open path sees the same metadata.
        return Pack.readMetaAndCreate(info, new Pack.ResourcesSupplier() {
            @Override public PackResources openPrimary(PackLocationInfo location) { return resources; }
            @Override public PackResources openFull(PackLocationInfo location, Pack.Metadata metadata) { return resources; }
        }, PackType.SERVER_DATA, new PackSelectionConfig(false, Pack.Position.TOP, false));
    }

    // The chunks a placement decoded through its codec picks in a 12 x 12 chunk area
    static void placementChunks() {
        // The same JSON as the placement test with salt 123.
        JsonElement json = JsonParser.parseString("{\"spacing\": 6, \"separation\": 2, \"salt\": 123}");
        DistanceBasedStructurePlacement placement = DistanceBasedStructurePlacement.CODEC.codec().parse(JsonOps.INSTANCE, json).getOrThrow();
        ChunkGeneratorStructureState state = new ChunkGeneratorStructureState(SEED);
        List<String> picked = new ArrayList<>();
        // Chunks 0 to 11 in x and z make 2 x 2 regions of spacing 6.
        for (int x = 0; x < 12; x++) for (int z = 0; z < 12; z++) if (placement.isStructureChunk(state, x, z)) picked.add(new ChunkPos(x, z).toString());
        // The API's distance multiplier is printed beside the picks.
        print("placement", json + " with seed " + SEED + " picks " + picked + " (multiplier " + API.structuresDistanceMultiplier + ")");
    }

    // Decode the structures and structure sets read from the packs and generate a small area
    static void generate(MinecraftServer server, Map<ResourceLocation, String> data, Map<ResourceLocation, Structure> structures, boolean started) {
        // Before the start only asks each structure for a start at chunk 0,0 and prints true or
        // false per structure, then returns.
        if (!started) {
            Structure.GenerationContext context = new Structure.GenerationContext(server.registryAccess(), new ChunkGenerator(64), new RandomState(), SEED, new ChunkPos(0, 0), server.overworld());
            print("worldgen", "before the server started (no current world): " + structures.values().stream().map(s -> s.findGenerationPoint(context).isPresent()).toList());
            return;
        }
        // One generator shared by every context in this run.
        ChunkGenerator generator = new ChunkGenerator(64);
        boolean first = true;
        for (var entry : data.entrySet()) {
            // Only structure set files drive generation; structures are reached through their
            // sets.
            if (!entry.getKey().getPath().startsWith("worldgen/structure_set/")) continue;
            JsonObject set = JsonParser.parseString(entry.getValue()).getAsJsonObject();
            JsonObject placementJson = set.getAsJsonObject("placement");
            // The placement's own "type" field picks its codec, so a placement type from any mod
            // decodes the same way.
            StructurePlacement placement = BuiltInRegistries.STRUCTURE_PLACEMENT.get(ResourceLocation.parse(placementJson.get("type").getAsString())).codec().codec().parse(JsonOps.INSTANCE, placementJson).getOrThrow();
            // Only the first entry of the set's "structures" array is generated.
            ResourceLocation structureId = ResourceLocation.parse(set.getAsJsonArray("structures").get(0).getAsJsonObject().get("structure").getAsString());
            Structure structure = structures.get(structureId);
            // structure is null when its file failed to decode or was never in the data; such sets
            // are printed and skipped.
            print("worldgen", "structure set " + entry.getKey() + ": " + structureId + " placed by " + BuiltInRegistries.STRUCTURE_PLACEMENT.getKey(placement.type()) + (structure == null ? " (structure not loaded)" : ""));
            if (structure == null) continue;
            // A 12 x 12 chunk area from -6 to 5 in x and z.
            for (int x = -6; x < 6; x++) {
                for (int z = -6; z < 6; z++) {
                    // A fresh state per check, built from the same seed.
                    if (!placement.isStructureChunk(new ChunkGeneratorStructureState(SEED), x, z)) continue;
                    ChunkPos chunk = new ChunkPos(x, z);
                    // The first chunk picked in this run, across all sets, makes its east
                    // neighbour (x + 1) the chunk that the calling mod's check rejects; this is
                    // set once, before any structure is generated.
                    if (first) {
                        ExamplePlugin.rejectedChunk = new ChunkPos(x + 1, z);
                        print("worldgen", "the calling mod's chunk check rejects chunk " + ExamplePlugin.rejectedChunk);
                        first = false;
                    }
                    Structure.GenerationContext context = new Structure.GenerationContext(server.registryAccess(), generator, new RandomState(), SEED, chunk, server.overworld());
                    Optional<Structure.GenerationStub> stub = structure.findGenerationPoint(context);
                    // An empty Optional means the structure declined to start in this chunk; the
                    // chunk is skipped.
                    if (stub.isEmpty()) {
                        print("worldgen", structureId + " in chunk " + chunk + ": no start");
                        continue;
                    }
                    // Building the pieces is where a structure's pieces appear; each piece is
                    // printed with the stub's start position.
                    for (StructurePiece piece : stub.get().getPiecesBuilder().build().pieces()) {
                        print("worldgen", structureId + " in chunk " + chunk + " starts at " + API.readebleCoordinates(stub.get().position()) + ": piece " + piece);
                    }
                }
            }
        }
        // Groups the cached claims by structure id, sorted, to print how many chunks each id
        // holds.
        Map<String, List<ChunkPos>> claims = new TreeMap<>();
        TorsarelStructureExtra.TERRAIN_CACHE.forEach((chunk, entry) -> claims.computeIfAbsent(entry.getValue(), id -> new ArrayList<>()).add(chunk));
        claims.forEach((id, chunks) -> print("worldgen", "cache: " + id + " claims " + chunks.size() + " chunk(s)"));
    }

    /** The game's data loading: the template pools and structures read from the packs fill their registries. */
    static Map<ResourceLocation, Structure> decodeStructures(MinecraftServer server, Map<ResourceLocation, String> data) {
        // Both registries are added to the server's registry access so that data decoded from the
        // packs can be registered into them.
        MappedRegistry<Structure> registry = server.registryAccess().addRegistry(Registries.STRUCTURE);
        MappedRegistry<StructureTemplatePool> pools = server.registryAccess().addRegistry(Registries.TEMPLATE_POOL);
        Map<ResourceLocation, Structure> structures = new LinkedHashMap<>();
        for (var entry : data.entrySet()) {
            String path = entry.getKey().getPath();
            // The id is the pack namespace plus the file name without folders or .json; for
            // example, worldgen/structure/house.json in example_mod gives example_mod:house.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(entry.getKey().getNamespace(), path.substring(path.lastIndexOf('/') + 1).replace(".json", ""));
            JsonObject json = JsonParser.parseString(entry.getValue()).getAsJsonObject();
            if (path.startsWith("worldgen/template_pool/")) {
                // Pools are registered as empty StructureTemplatePool objects under their file
                // ids.
                pools.register(ResourceKey.create(Registries.TEMPLATE_POOL, id), new StructureTemplatePool());
            } else if (path.startsWith("worldgen/structure/")) {
                // The structure's own "type" field selects the codec.
                var type = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(json.get("type").getAsString()));
                var decoded = type.codec().codec().parse(JsonOps.INSTANCE, json);
                print("worldgen", "decoded " + id + " as " + BuiltInRegistries.STRUCTURE_TYPE.getKey(type) + (decoded.isError() ? " failed: " + decoded.error().orElse("") : ""));
                // A failed decode is printed with its error and then skipped, so later files still
                // load.
                if (decoded.isError()) continue;
                structures.put(id, decoded.getOrThrow());
                registry.register(ResourceKey.create(Registries.STRUCTURE, id), decoded.getOrThrow());
            }
        }
        return structures;
    }

    // The server starts
    static void startServer(MinecraftServer server) {
        // Posting the start event gives the API its current world, which the next line reads.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        print("server", "server started, current world " + API.getCurWorld().dimension().location());
    }

    // Commands as a player and as the server, the scheduler, the fireball diagnostic
    static void commands(MinecraftServer server) {
        // Adds an example_ping command that prints whether it ran with a player or without one,
        // and returns 1.
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> event.getDispatcher().register(Commands.literal("example_ping").executes(context -> {
            print("server", "example_ping ran, as " + (context.getSource().getPlayer() == null ? "the server" : "a player"));
            return 1;
        })));
        // Posting the event with the server's dispatcher lets every listener, this one included,
        // register its commands there.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        // A player that prints each system message it receives, with the click event of the
        // message's first sibling if there is one.
        ServerPlayer player = new ServerPlayer(server.overworld(), "Steve") {
            @Override
            public void sendSystemMessage(Component message) {
                var click = message.getSiblings().isEmpty() ? null : message.getSiblings().get(0).getStyle().getClickEvent();
                print("server", "Steve receives: " + message.getString() + (click == null ? "" : " (click: " + click.getAction() + " " + click.getValue() + ")"));
            }
        };
        // The player is the command source, with permission level 0.
        CommandSourceStack source = new CommandSourceStack(server, player, 0, false);
        // Holding the sword, so /item_info has an item to report; the hand is emptied below to
        // show the empty-hand case.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.RUBY_SWORD.getItem()));
        for (String command : List.of("/structures_cache get", "/item_info get")) {
            print("server", "Steve types " + command);
            server.getCommands().performPrefixedCommand(source, command);
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        for (String command : List.of("/item_info get", "/environment get")) {
            print("server", "Steve types " + command + (command.startsWith("/item") ? " empty-handed" : ""));
            server.getCommands().performPrefixedCommand(source, command);
        }

        // A task is queued directly; the two ticks below show when it leaves the queue.
        ServerScheduler.tasks.add(() -> print("server", "scheduled task ran"));
        // The queue size is printed after each of two ticks.
        for (int tick = 1; tick <= 2; tick++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            print("server", "after tick " + tick + ": " + ServerScheduler.tasks.size() + " task(s) queued");
        }
        // The API runs the command in the overworld without a player.
        API.runCommand(server.overworld(), "/example_ping");

        // A fireball and a pig are each posted as joining the overworld, so the fireball's case
        // can be compared with another entity's.
        for (Entity entity : List.of(new SmallFireball(server.overworld()), new Entity(EntityType.PIG, server.overworld()))) {
            print("server", "EntityJoinLevelEvent for " + entity.getName().getString() + " (FireBallFix logs a fireball's stack)");
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, server.overworld()));
        }
    }
}
