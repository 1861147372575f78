/*
 * Gathers in one static class the constants and helpers tied to the NeoForge loader and this game
 * version: the event bus, version and support flags, data folder paths, ResourceLocation builders,
 * side checks, held-item id lookups, config registration and the reach attribute. Other classes
 * call these instead of the loader API directly, for example Torsarel_api registers itself on
 * EVENT_BUS and checks isClient.
 */
package org.torsarel.torsarel_api;

import net.minecraft.SharedConstants;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;

import org.torsarel.torsarel_api.data.BResourceLocation;

public class LoaderCompat { // code that can be different on NeoForge / another loaders
    // event compat
    public static IEventBus EVENT_BUS = NeoForge.EVENT_BUS;


    public static final int resourcePackVersion = 48;

    public static final double minecraftVersion = 21.1; //minecraft version

    public static final String loader = "neoforge";

    // Types
    // support flags for custom Structure and Structure Placement types
    public static final boolean customStructureTypeSupported = true;
    public static final boolean customPlacementTypeSupported = true;

    /**
     * Each call returns a new, empty builder, so each config spec must keep its own builder.
     */
    public static ModConfigSpec.Builder BUILDER(){
            return new ModConfigSpec.Builder();

    }

    /**
     * Both parts are validated by the game, and invalid characters make it throw.
     */
    public static ResourceLocation createResourceLocation(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    public static ResourceLocation createResourceLocation(String location) {
        // Text without a colon takes the minecraft namespace, so "stone" becomes minecraft:stone.
        return ResourceLocation.parse(location);
    }


    public static BResourceLocation createBResourceLocation(String namespace, String path) {
        return new BResourceLocation(namespace, path);
    }

    public static boolean isClient(){
        return FMLLoader.getDist().isClient();
    }

    public static boolean isServer(){
        // True only for a dedicated server; the integrated server inside a client returns false
        // here.
        return FMLLoader.getDist().isDedicatedServer();
    }

    public static boolean isDatagen(){
        return false;
    }

    public static boolean isIDE(){
        return SharedConstants.IS_RUNNING_IN_IDE;
    }


    // -- PATHS -- //

    //new format of some registry path:
    public static String structuresPaths = "worldgen/structure";
    /**
     * Folder segments relative to a data namespace; the loot path already points into the chests
     * subfolder.
     */
    public static String structureSetsPaths = "worldgen/structure_set";
    public static String templatePoolsPaths = "worldgen/template_pool";
    public static String lootTablePaths = "loot_table/chests";
    public static String biomeModifierPath = "neoforge/biome_modifier";


    public static ItemStack getMainItem(ServerPlayer player){
        // A null player gives null, so callers must check before using the stack.
        if(player == null) return null;
        return player.getMainHandItem();
    }

    public static String getItemNamespace(ItemStack item){
        // An empty stack is answered before any registry lookup. A stone stack gives "minecraft"
        // here, and getItemID gives "minecraft:stone".
        if(item.isEmpty()) return "empty_hand";
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item.getItem());
        if(id == null) return "unknown";

        return id.getNamespace();
    }

    public static String  getItemID(ItemStack item){
        if(item.isEmpty()) return "empty_hand";
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item.getItem());
        if(id == null) return "unknown";

        return id.toString();
    }

    public static void registerConfig(ModConfig.Type type, ModConfigSpec spec, String configName, ModContainer container){
        // The file name is configName plus ".toml", for example TorsarelAPI.toml, and it is
        // registered as a COMMON config.
        container.registerConfig(ModConfig.Type.COMMON, spec, configName + ".toml");
    }

    public static Holder<Attribute> ENTITY_REACH_ATTRIBUTE(){
        // Returns the entity interaction range attribute.
        return Attributes.ENTITY_INTERACTION_RANGE;
    }
}
