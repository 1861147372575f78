/*
 * Mod entry point: when Forge constructs it, it rejects OptiFine, attaches the deferred structure
 * and placement registries plus a config listener to the mod bus, declares the config entries and
 * subscribes itself to the game bus. When this mod's config loads, onConfigLoad copies the values
 * into public static fields read elsewhere and can load plugin-folder data. Server and level
 * events keep torsarel_api_main.curWorld pointing at a ServerLevel and clear the
 * TorsarelStructureExtra cache on save. The static RegistryObject fields add three structure types
 * and one placement type to those registries during class initialisation, before the constructor
 * hands the registries to the bus.
 */
package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.RegistryObject;

import org.torsarel.torsarel_api.data.ConfigParam;
import org.torsarel.torsarel_api.structures.TorsarelDeferredStructure;
import org.torsarel.torsarel_api.structures.TorsarelStructure;
import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;
import org.torsarel.torsarel_api.structures.DistanceBasedStructurePlacement;
import org.slf4j.Logger;

@Mod(Torsarel_api.MODID)
public class Torsarel_api {

    public static final String MODID = "torsarel_api";
    public static final Logger LOGGER = LogUtils.getLogger();
    private static final Supplier<torsarel_api_main> API_SUPPLIER = torsarel_api_main::new;
    /**
     * Filled lazily from API_SUPPLIER on the first getAPI call and reused afterwards.
     */
    private static torsarel_api_main API_INSTANCE;

    @Deprecated
    public static torsarel_api_main getAPI() {
        // The warning is logged on every call, not only the first.
        LOGGER.warn("[Torsarel API] found usage of deprecated method (getAPI() in Torsarel_api).");
        if (API_INSTANCE == null) {
            API_INSTANCE = API_SUPPLIER.get();
        }
        return API_INSTANCE;
    }

    /**
     * Starts true, so the constructor's debug logs print before any config exists; onConfigLoad
     * then replaces it with the config value, whose default is false.
     */
    public static boolean debug_mode = true;
    public static boolean dev_mode = false;
    public static boolean loadFolderData = false;
    public static boolean useGlobalStructuresRotation = false;
    /**
     * Only read when useGlobalStructuresRotation is true; if the flag is off it keeps its last
     * value, Rotation.NONE at start.
     */
    public static Rotation GlobalStructuresRotation = Rotation.NONE;

    public static final String resourcePackName = "Torsarel API data";
    public static final String resourcePackID = "torsarel_api_data";
    public static final String discordUrl = "https://discord.gg/exampleinvite";
    public static boolean reducedLoot = false;

    public static boolean filesPluginsFolderExist = false;

    /**
     * Stays null on a dedicated server and during datagen, because only the client branch of the
     * constructor sets it.
     */
    public static String language;  // game language // set only on client

    /**
     * These defaults, 30000 and 1000, last only until onConfigLoad, which swaps in the config
     * values (defaults 20000 and 500).
     */
    public static long MAX_AGE = 30000L;
    public static long MAX_CACHE = 1000L;

    public Torsarel_api() {
        LOGGER.info("[Torsarel API] Torsarel is loading...");
        // Runs before anything is registered, so the exception stops loading before registries are
        // attached to the bus.
        if (API.isOptiFinePresent()) {
            throw new RuntimeException("[Torsarel API] optifine detected. Optifine breaks the mod, use other mods instead.");
        }
        final IEventBus modEventBus = LoaderCompat.getModEventBus();
        BRegistries.STRUCTURES.register(modEventBus);
        BRegistries.STRUCTURE_PLACEMENT_TYPES.register(modEventBus);
        // Only the listener is added here; onConfigLoad still compares the mod id before acting.
        modEventBus.addListener(this::onConfigLoad);


        if (LoaderCompat.isClient() && !LoaderCompat.isDatagen()) {   // if client and not datagen
            if (debug_mode) LOGGER.info("[Torsarel API] loading on client...");
            language = Minecraft.m_91087_().f_91066_.f_92075_;  // get game language from the client options (and cache it)
        }
        if (LoaderCompat.isIDE()) LOGGER.info("[Torsarel API] running in IDE");

        // A LinkedHashMap keeps the entries in the order they are put below.
        Map<String, ConfigParam> configParams = new LinkedHashMap<>();
        configParams.put("DebugMode", new ConfigParam(Boolean.class, "Just debug mode", false, null, null));
        configParams.put("DevMode", new ConfigParam(Boolean.class, "Dev mode adds some commands, must be turned off for release version of modpack.", false, null, null));
        configParams.put("DefaultDoExtraChecksValue", new ConfigParam(Boolean.class, "Default value of doExtraChecks (if value isn't provided)", true, null, null));
        configParams.put("UseFolderPluginSystem", new ConfigParam(Boolean.class, "Creates torsarel_plugins folder and loads data from it.", false, null, null));
        configParams.put("FolderPluginSystemList", new ConfigParam(List.class, "Defines loot tables to replace: modid:path:target.json (path from loot_tables folder to target, target - name of loot table, required file must be in torsarel_plugins/modid/target.json, example: torsarel_api:chests/:berezkahousesmall_0.json)", List.of(), null, null));
        configParams.put("SpawnLessLoot", new ConfigParam(Boolean.class, "Spawns less loot.", false, null, null));
        configParams.put("MaxSizeOfStructuresCache", new ConfigParam(long.class, "Maximum size of cache", 500L, null, null));
        configParams.put("LifeTimeOfStricturesCacheEntry", new ConfigParam(long.class, "LifeTimeOfStricturesCacheEntry.", 20000L, null, null));
        configParams.put("StructuresRarityMultiplier", new ConfigParam(Double.class, "Multiplier of supported structures's spacing and separation.", 1., null, null));
        configParams.put("GlobalStructuresRotation", new ConfigParam(Integer.class, "Sets default rotation for all structures.", 0, null, null));
        configParams.put("UseGlobalStructuresRotation", new ConfigParam(Boolean.class, "Use GlobalStructuresRotation?", false, null, null));
        // StructuresRadius is the only entry that passes values for the last two arguments, 0 and
        // 1000; every other entry passes null for both.
        configParams.put("StructuresRadius", new ConfigParam(Integer.class, "How many chunks should be loaded for structure? (allows much bigger structures, but may affect performance and loading time)", 8, 0, 1000));

        // Each key is later read back as MODID + ":" + key, for example "torsarel_api:DebugMode"
        // in onConfigLoad.
        API.createConfig(MODID, "TorsarelAPI", configParams);


        // Registering the instance makes its non-static @SubscribeEvent methods receive server and
        // level events from the game bus.
        LoaderCompat.EVENT_BUS.register(this);
    }

    public void onConfigLoad(ModConfigEvent.Loading event) {
        LOGGER.info("[Torsarel API] onConfig load for {}", event.getConfig().getModId());

        if (event.getConfig().getModId().equals(MODID)) {
            // Each cast assumes the stored value matches the type declared for that key in the
            // constructor.
            loadFolderData = (boolean) API.getValue(MODID + ":UseFolderPluginSystem");
            useGlobalStructuresRotation = (boolean) API.getValue(MODID + ":UseGlobalStructuresRotation");
            if (useGlobalStructuresRotation) {
                int rotation = (int) API.getValue(MODID + ":GlobalStructuresRotation");
                // Degrees map by range: anything below 90, negatives included, gives NONE; 135
                // gives CLOCKWISE_90; 200 gives CLOCKWISE_180; 270 and above, such as 300 or 720,
                // give COUNTERCLOCKWISE_90, which is the same turn as 270 clockwise.
                if (rotation < 90) {
                    GlobalStructuresRotation = Rotation.NONE;
                } else if (rotation >= 90 && rotation < 180) {
                    GlobalStructuresRotation = Rotation.CLOCKWISE_90;
                } else if (rotation >= 180 && rotation < 270) {
                    GlobalStructuresRotation = Rotation.CLOCKWISE_180;
                } else {
                    GlobalStructuresRotation = Rotation.COUNTERCLOCKWISE_90;
                }
            }
            Torsarel_api.debug_mode = (boolean) API.getValue(MODID + ":DebugMode");
            Torsarel_api.dev_mode = (boolean) API.getValue(MODID + ":DevMode");
            Torsarel_api.reducedLoot = (boolean) API.getValue(MODID + ":SpawnLessLoot");

            Torsarel_api.MAX_AGE = (long) API.getValue(MODID + ":LifeTimeOfStricturesCacheEntry");         // life time of Strictures' positions data
            Torsarel_api.MAX_CACHE = (long) API.getValue(MODID + ":MaxSizeOfStructuresCache");

            // Per the config description, this scales the spacing and separation of supported
            // structures.
            torsarel_api_main.structuresDistanceMultiplier = (double) API.getValue(MODID + ":StructuresRarityMultiplier");

            if (debug_mode) {
                LOGGER.info("[Torsarel API] debug mode is enabled.");

                LOGGER.info("=== DEBUG COMMANDS ===");
                // Looks up the mod file whose id is LoaderCompat.loader, "forge", to print its
                // version.
                LOGGER.info("Forge version: {}", FMLLoader.getLoadingModList().getModFileById(LoaderCompat.loader).versionString());
                LOGGER.info("Commands.literal class: {}", Commands.m_82127_("test").getClass().getName());
                LOGGER.info("=== END DEBUG ===");
            }


            if (loadFolderData) {
                // Namespaces are loaded from the folder before the plugin list is parsed.
                torsarel_api_main.loadNamespacesFromFromFolder();
                torsarel_api_main.parseFolderPluginsList();
            }

            LOGGER.info("[Torsarel API] Torsarel API is loaded");
        }
    }

    @Deprecated
    public static String getModVersion(String modId) {
        LOGGER.warn("[Torsarel API] found usage of deprecated method -> getModVersion().");
        // An id that is not loaded yields "unknown" instead of throwing.
        return ModList.get().getModContainerById(modId)
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("unknown");
    }


    @SubscribeEvent
    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        if (debug_mode && dev_mode) LOGGER.info("[Torsarel API] Server is about to start...");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        if (debug_mode) LOGGER.info("[Torsarel API] Server is starting...");

        if (dev_mode) LOGGER.info("[Torsarel API] MAX_AGE: {}, MAX_CACHE: {}", MAX_AGE, MAX_CACHE);
    }


    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // Captured before the dev-only logging so it can be assigned to curWorld at the end
        // regardless of mode.
        ServerLevel overworld = event.getServer().m_129783_();


        if (debug_mode && dev_mode) LOGGER.info("[Torsarel API] World has been loaded: {}", overworld.m_46472_().m_135782_());
        if (dev_mode) {
            MinecraftServer server = event.getServer();
            // Dev mode only: gathers the key of every registered structure into a list and logs it
            // in one line.
            Registry<Structure> structureRegistry = server.m_206579_().m_175515_(Registries.f_256944_);
            List<String> listOfStructures = new ArrayList<>();
            structureRegistry.m_6579_().forEach((entry) -> {
                listOfStructures.add(entry.getKey().m_135782_().toString());
            });
            LOGGER.info("[Torsarel API] Registered Structures List: {}", listOfStructures);
        }

        // Runs after each level has fired its load event, so the overworld replaces whichever
        // level onWorldLoad stored last.
        torsarel_api_main.curWorld = overworld;
    }

    @SubscribeEvent
    public void onWorldLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel world) {
            if (debug_mode && dev_mode) LOGGER.info("[Torsarel API] OnWorldLoad() event data[world:{}]", world);
            // Every ServerLevel load overwrites curWorld, so the last level loaded wins until
            // onServerStarted resets it to the overworld.
            torsarel_api_main.curWorld = world;
        }
    }

    @SubscribeEvent
    public void onWorldSave(LevelEvent.Save event) {
        if (event.getLevel() instanceof ServerLevel world) {
            if (debug_mode && dev_mode) LOGGER.info("[Torsarel API] OnWorldSave() event data[world:{}]", world);
            // Each ServerLevel save clears the whole cache, so saving several dimensions clears it
            // once per dimension.
            TorsarelStructureExtra.clearCache();
        }
    }

    /**
     * These fields initialise with the class, before the constructor runs, so the types are
     * already queued when the constructor attaches the registries to the mod bus.
     */
    public static final RegistryObject<StructureType<TorsarelStructure>> TORSAREL_STRUCTURES = BRegistries.STRUCTURES.register("torsarel_structures", () -> explicitStructureTypeTyping(TorsarelStructure.CODEC));
    public static final RegistryObject<StructureType<TorsarelStructureExtra>> TORSAREL_STRUCTURES_EXTRA = BRegistries.STRUCTURES.register("torsarel_structures_extra", () -> explicitStructureTypeTyping(TorsarelStructureExtra.CODEC));
    public static final RegistryObject<StructureType<TorsarelDeferredStructure>> TORSAREL_DEFERRED_STRUCTURES = BRegistries.STRUCTURES.register("torsarel_deferred_structures", () -> explicitStructureTypeTyping(TorsarelDeferredStructure.CODEC));
    /**
     * The placement type is registered under an id different from the field name; data files must
     * use that id.
     */
    public static final RegistryObject<StructurePlacementType<DistanceBasedStructurePlacement>> DISTANCE_BASED_STRUCTURE_PLACEMENT = BRegistries.STRUCTURE_PLACEMENT_TYPES.register("berezkas_structure_placement", () -> explicitStructurePlacementTypeTyping(DistanceBasedStructurePlacement.CODEC));

    private static <T extends Structure> StructureType<T> explicitStructureTypeTyping(Codec<T> structureCodec) {
        // StructureType has a single method returning the codec, so the lambda implements it; the
        // helper pins T so the lambda's generic type can be inferred.
        return () -> structureCodec;
    }

    private static <T extends StructurePlacement> StructurePlacementType<T> explicitStructurePlacementTypeTyping(
            Codec<T> structurePlacementTypeCodec) {
        // Same pattern as explicitStructureTypeTyping, for StructurePlacementType.
        return () -> structurePlacementTypeCodec;
    }

}
