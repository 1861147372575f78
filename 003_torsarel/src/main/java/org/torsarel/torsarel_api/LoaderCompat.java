/*
 * Gathers the Forge and Minecraft calls the mod needs behind static methods and constants, so
 * other classes reach event buses, registries, config registration, distribution checks, item
 * lookups and the game directory through one place. Most methods forward straight to a Forge or
 * Minecraft call; the item helpers add fixed fallback strings for two edge cases. Nothing is kept
 * per instance; the non-final statics are EVENT_BUS and the folder path strings, and Torsarel_api
 * subscribes its own handlers on EVENT_BUS.
 */
package org.torsarel.torsarel_api;

import java.nio.file.Path;

import net.minecraft.SharedConstants;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.torsarel.torsarel_api.data.BResourceLocation;
import org.torsarel.torsarel_api.utils.BLogger;

public class LoaderCompat {

    // event bus
    public static IEventBus EVENT_BUS = MinecraftForge.EVENT_BUS;

    // numeral args
    public static final int resourcePackVersion = 15;
    public static final double minecraftVersion = 20.1;

    // string args
    public static final String loader = "forge";

    // compat args
    public static final boolean customStructureTypeSupported = true;
    public static final boolean customPlacementTypeSupported = true;

    // config builder
    public static ForgeConfigSpec.Builder BUILDER() {
        // Returns a fresh builder on each call, so separate config specs never share builder
        // state.
        return new ForgeConfigSpec.Builder();
    }

    // torsarel's createResLoc
    public static ResourceLocation createResourceLocation(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    // forge default createResLoc
    public static ResourceLocation createResourceLocation(String location) {
        // Parsing splits on ':' and falls back to the "minecraft" namespace when none is given, so
        // "stone" gives minecraft:stone.
        return ResourceLocation.parse(location);
    }

    public static BResourceLocation createBResourceLocation(String namespace, String path) {
        return new BResourceLocation(namespace, path);
    }

    // torsarel's getDist check
    public static boolean isClient() {
        // Dist has only two values, so exactly one of isClient and isServer is true; a
        // singleplayer game runs on the client dist, so isServer is false there.
        return FMLLoader.getDist().isClient();
    }
    // torsarel's getDist check
    public static boolean isServer() {
        return FMLLoader.getDist().isDedicatedServer();
    }

    // isData check
    public static boolean isDatagen() {
        // The constructor in Torsarel_api uses this to skip reading client options during
        // data-generation launches.
        return FMLLoader.getLaunchHandler().isData();
    }

    public static boolean isIDE() {
        // Returns SharedConstants.f_136183_ unchanged; the constructor only logs when it is true.
        return SharedConstants.f_136183_;
    }

    // fml init get
    public static FMLJavaModLoadingContext getFMLContext() {
        // This is the same per-mod context that getModEventBus reads its bus from.
        return FMLJavaModLoadingContext.get();
    }

    /* **********
    *   PATHES  *
    **************/
    public static String structuresPaths = "worldgen/structure";

    /**
     * Folder names are relative to a namespace inside data packs; the loot path points only at the
     * chests subfolder, and the biome modifier folder sits under Forge's own directory.
     */
    public static String structureSetsPaths = "worldgen/structure_set";

    public static String templatePoolsPaths = "worldgen/template_pool";

    public static String lootTablePaths = "loot_tables/chests";

    public static String biomeModifierPath = "forge/biome_modifier";

    /* **********
    *     ITEMS  *
    **************/
    public static String getItemNamespace(ItemStack item) {
        // The m_41619_ check runs first, so for such stacks the registry is never consulted and
        // "empty_hand" is returned.
        if (item.m_41619_()) {
                return "empty_hand";
            }
            var key = ForgeRegistries.ITEMS.getKey(item.m_41720_());

            // An item with no registry key yields "unknown" rather than null, so callers always
            // get a string back.
            if (key == null) {
                return "unknown";
            }

            return key.m_135827_();
    }

    /**
     * Same two fallbacks as getItemNamespace, but returns the whole key in namespace:path form,
     * for example "minecraft:stone".
     */
    public static String getItemID(ItemStack item) {
        if (item.m_41619_()) {
            return "empty_hand";
        }
        var key = ForgeRegistries.ITEMS.getKey(item.m_41720_());

        if (key == null) {
            return "unknown";
        }

        return key.toString();
    }

    /* **********
    *     ITEMS  *
    **************/
    public static ItemStack getMainItem(ServerPlayer player) {
        // A null player yields null, not a stack, so callers must check before handing the result
        // to getItemNamespace or getItemID.
        if (player == null) return null;
        return player.m_21205_();
    }

    /* ***********
     *    CONFIG  *
     *****************/
    public static void registerConfig(ModConfig.Type type, IConfigSpec<?> CONFIG_SPEC, String configName) {
        // ".toml" is appended here, so callers pass the bare name: "TorsarelAPI" becomes the file
        // TorsarelAPI.toml.
        ModLoadingContext.get().registerConfig(type, CONFIG_SPEC, configName + ".toml");
    }

    /* ***********
    *    EVENTS  *
    *****************/
    public static IEventBus getModEventBus(){
        // Reads the context of the mod currently being constructed, which is why Torsarel_api
        // calls it from its constructor.
        return FMLJavaModLoadingContext.get().getModEventBus();
    }

    /* **************
     *    REGISTRY  *
     ********************/
    public static IForgeRegistry<Item> getItemsLocation() {
        return ForgeRegistries.ITEMS;
    }

    /* ****************
     *   ATTRIBUTES   *
     **********************/
    public static Attribute ENTITY_REACH_ATTRIBUTE() {
        // get() on the registry object throws if the attribute has not been registered yet, so
        // this must not be called during early loading.
        return ForgeMod.ENTITY_REACH.get();
    }

    /* ****************
     *   Torsarel's Logger   *
     **********************/
    public static BLogger getLogger() {
       // Creates a new BLogger on every call; no shared logger is kept here.
       return new BLogger();
    }

    /* ******************
     *  MOD INIT STUFF  *
     ************************/
    public static boolean isModLoaded(String namespace) {
        return ModList.get().isLoaded(namespace);
    }

    public static String getGameDir() {
        return FMLPaths.GAMEDIR.get().toString();
    }

    public static Path getGameDirPath() {
        // Same directory as getGameDir, as a Path instead of a String.
        return FMLPaths.GAMEDIR.get();
    }

}
