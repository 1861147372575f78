package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.torsarel.torsarel_api.data.ConfigParam;
import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;
import org.torsarel.torsarel_api.structures.DistanceBasedStructurePlacement;
import org.torsarel.torsarel_api.utils.ServerScheduler;
import org.slf4j.Logger;

@Mod(Torsarel_api.MODID)
public class Torsarel_api {
    public static final String MODID = "torsarel_api"; // Torsarel_api namespace

    // Just for logs
    public static final Logger LOGGER = LogUtils.getLogger(); //logs
    private static final API API_INSTANCE = new API(); // shared API instance

    public static org.torsarel.torsarel_api.API getAPI() {
        return API_INSTANCE;
    }

    /**
     * Starts enabled; Config overwrites it from DebugMode on config load.
     */
    public static boolean debug_mode = true;  // debug mode
    public static boolean dev_mode = false; //false for release

    public static String language = "en_us"; //default language (needed for easier localizations)

    // -- structures rotation --
    public static boolean useGlobalStructuresRotation = false; //whether GlobalStructuresRotation is used
    public static Rotation GlobalStructuresRotation = Rotation.NONE; // default rotation for structures

    // -- resource pack --
    public static final String resourcePackName = "Torsarel API data";
    public static final String resourcePackID = "torsarel_api_data";

    // -- Folder System --
    public static boolean reducedLoot = false; //spawns less loot

    public static boolean filesPluginsFolderExist = false; //true if the plugins folder exists
    public static boolean loadFolderData = false;

    // -- Structures systems --

    // Torsarel Structure Extra:
    public static final DeferredHolder<StructureType<?>, StructureType<TorsarelStructureExtra>> TORSAREL_STRUCTURES_EXTRA = BRegistries.STRUCTURES.register(
            "torsarel_structures_extra", () -> BRegistries.explicitStructureTyping(TorsarelStructureExtra.CODEC)
    );

    // Distance based structure placement, used as the berezkas_structure_placement placement type
    public static final DeferredHolder<StructurePlacementType<?>, StructurePlacementType<DistanceBasedStructurePlacement>> DISTANCE_BASED_STRUCTURE_PLACEMENT = BRegistries.STRUCTURE_PLACEMENT_TYPES.register(
            "berezkas_structure_placement", () -> BRegistries.explicitStructureTypeTyping(DistanceBasedStructurePlacement.CODEC)
    );

    /**
     * Overwritten from LifeTimeOfStricturesCacheEntry on config load.
     */
    public static long MAX_AGE = 30000L;

    /**
     * Overwritten from MaxSizeOfStructuresCache on config load.
     */
    public static long MAX_CACHE = 1000L;

    public Torsarel_api(IEventBus modEventBus, ModContainer modContainer) {
        long loadStart = System.nanoTime();

        LOGGER.info("[Torsarel API] Torsarel is loading..."); // mod is loading
        //checking for OptiFine
        if(API.isOptiFinePresent()) {
            // Aborts loading outright so the game does not start with OptiFine present.
            throw new RuntimeException("[Torsarel API] optifine detected. Optifine breaks the mod, use other mods instead."); // You won't launch game ;-)
        }

        // These deferred registers must be attached to the mod bus in the constructor, before
        // registry events fire.
        BRegistries.STRUCTURES.register(modEventBus); //register structure types
        BRegistries.STRUCTURE_PLACEMENT_TYPES.register(modEventBus);//register structure placements types

        // client-only setup
        if (LoaderCompat.isClient()) {
            if(debug_mode) LOGGER.info("[Torsarel API] loading on client");
            // Falls back to en_us if the client instance is not yet available.
            language = Minecraft.getInstance() != null ? Minecraft.getInstance().options.languageCode : "en_us"; // read client's language preferences
        }

        //config for all torsarel mods
        createConfig();

        //starting systems
        LoaderCompat.EVENT_BUS.register(this); //adding event listeners to this mod
    }

    // creating config for Torsarel mods.
    private void createConfig() {
        // Uses LinkedHashMap so the config entries keep the insertion order shown here.
        Map<String, org.torsarel.torsarel_api.data.ConfigParam> configParams = new LinkedHashMap<>();

        //debug parameters
        configParams.put("DebugMode", new org.torsarel.torsarel_api.data.ConfigParam(Boolean.class, "Just debug mode", false, null, null));

        //dev mode
        configParams.put("DevMode", new org.torsarel.torsarel_api.data.ConfigParam(Boolean.class, "Dev mode adds some commands, must be turned off for release version of modpack.", false, null, null));

        //Default Extra Loot Checks
        configParams.put("DefaultDoExtraChecksValue", new org.torsarel.torsarel_api.data.ConfigParam(Boolean.class, "Default value of doExtraChecks (if value isn't provided)", true, null, null));

        //Plugins Folder
        configParams.put("UseFolderPluginSystem", new org.torsarel.torsarel_api.data.ConfigParam(Boolean.class, "Creates torsarel_plugins folder and loads data from it.", false, null, null));
        // Entries follow modid:path:target.json; the example resolves to
        // torsarel_plugins/torsarel_api/berezkahousesmall_0.json replacing
        // chests/berezkahousesmall_0.
        configParams.put("FolderPluginSystemList", new org.torsarel.torsarel_api.data.ConfigParam(List.class, "Defines loot tables to replace: modid:path:target.json (path from loot_tables folder to target, target - name of loot table, required file must be in torsarel_plugins/modid/target.json, example: torsarel_api:chests/:berezkahousesmall_0.json)", List.of(), null, null));

        //Loot Less parameters (for decreasing amount of loot)
        configParams.put("SpawnLessLoot", new org.torsarel.torsarel_api.data.ConfigParam(Boolean.class, "Spawns less loot.", false, null, null));

        //other
        // - structures cache
        long defaultCacheSize = 500L;
        // These defaults (500 entries, 20000) differ from the field defaults MAX_CACHE 1000 and
        // MAX_AGE 30000, which apply only until the config loads.
        configParams.put("MaxSizeOfStructuresCache", new org.torsarel.torsarel_api.data.ConfigParam(long.class, "Maximum size of cache", defaultCacheSize, null, null));

        long defaultCacheEntryLifetime = 20000L;
        configParams.put("LifeTimeOfStricturesCacheEntry", new org.torsarel.torsarel_api.data.ConfigParam(long.class, "LifeTimeOfStricturesCacheEntry.", defaultCacheEntryLifetime, null, null));

        configParams.put("StructuresRarityMultiplier", new org.torsarel.torsarel_api.data.ConfigParam(Double.class, "Multiplier of Structures Spacing and Separation.", 1d, null, null));

        // rotation of structures.
        configParams.put("GlobalStructuresRotation", new org.torsarel.torsarel_api.data.ConfigParam(Integer.class, "Sets default rotation for all structures.", 0, null, null));
        configParams.put("UseGlobalStructuresRotation", new org.torsarel.torsarel_api.data.ConfigParam(Boolean.class, "Use GlobalStructuresRotation?", false, null, null));

        // Keys are later read back as "torsarel_api:<name>", as Config does.
        org.torsarel.torsarel_api.API.createConfig("torsarel_api", "TorsarelAPI", configParams);
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        ServerLevel overWorld = event.getServer().overworld();
        if(debug_mode && dev_mode) LOGGER.info("[Torsarel API] World has been loaded: {}",overWorld.dimension().location());

        if(dev_mode) {
            MinecraftServer server = event.getServer(); //getting server
            Registry<Structure> structureRegistry = server.registryAccess().registryOrThrow(Registries.STRUCTURE); //a complete list of all categories of structures in the world
            List<String> structureIds = new ArrayList<>();
            structureRegistry.entrySet().forEach(s -> {
                structureIds.add(s.getKey().location().toString());
            });
            LOGGER.info("[Torsarel API] Registered Structures List: {}", structureIds);
        }
        // Stores the overworld for later checks; it stays unset until the server has fully
        // started.
        org.torsarel.torsarel_api.API.curWorld = overWorld;//needed for checks
    }

    // runs scheduled server tasks
    public static void onServerTick(ServerTickEvent.Post event) {
        // Not annotated with @SubscribeEvent and static, so registering this instance does not
        // attach it to the bus.
        org.torsarel.torsarel_api.utils.ServerScheduler.tick();//some server "job"
    }
}
