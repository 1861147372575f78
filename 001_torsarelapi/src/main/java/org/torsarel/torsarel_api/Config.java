/*
 * Runs on each ModConfigEvent on the mod bus. It copies the torsarel_api config values into the
 * static fields of Torsarel_api and API, turns the rotation number into a Rotation, and then runs
 * the folder plugin steps when they are enabled. Each cast expects getValue to return that exact
 * boxed type, otherwise a ClassCastException is thrown.
 */
package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;

import net.minecraft.world.level.block.Rotation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;

// Just Config
@EventBusSubscriber(modid = Torsarel_api.MODID, bus = EventBusSubscriber.Bus.MOD)
public class Config
{
    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    static void onConfigLoad(ModConfigEvent event)
    {
        //getting/ setting values

        Torsarel_api.loadFolderData = (boolean) org.torsarel.torsarel_api.API.getValue("torsarel_api:UseFolderPluginSystem");

        Torsarel_api.useGlobalStructuresRotation = (boolean) org.torsarel.torsarel_api.API.getValue("torsarel_api:UseGlobalStructuresRotation");
        // The rotation is only read when enabled; otherwise GlobalStructuresRotation keeps its
        // earlier value.
        if(Torsarel_api.useGlobalStructuresRotation) {
            int rot = (int) org.torsarel.torsarel_api.API.getValue("torsarel_api:GlobalStructuresRotation"); // config value, mapped to a quarter turn
            // Negative values also give NONE. For example 135 gives CLOCKWISE_90, 200 gives
            // CLOCKWISE_180, and 270 or anything larger, such as 400, gives COUNTERCLOCKWISE_90.
            if (rot < 90) {
                Torsarel_api.GlobalStructuresRotation = Rotation.NONE;
            } else if (rot >= 90 && rot < 180) {
                Torsarel_api.GlobalStructuresRotation = Rotation.CLOCKWISE_90;
            } else if (rot >= 180 && rot < 270) {
                Torsarel_api.GlobalStructuresRotation = Rotation.CLOCKWISE_180;
            } else {
                Torsarel_api.GlobalStructuresRotation = Rotation.COUNTERCLOCKWISE_90;
            }
        }

        Torsarel_api.debug_mode = (boolean) org.torsarel.torsarel_api.API.getValue("torsarel_api:DebugMode");

        Torsarel_api.dev_mode = (boolean) org.torsarel.torsarel_api.API.getValue("torsarel_api:DevMode");

        Torsarel_api.reducedLoot = (boolean) org.torsarel.torsarel_api.API.getValue("torsarel_api:SpawnLessLoot");

        org.torsarel.torsarel_api.API.defaultDoExtraChecksValue = (boolean) org.torsarel.torsarel_api.API.getValue("torsarel_api:DefaultDoExtraChecksValue");

        // Replaces the built-in defaults of MAX_AGE and MAX_CACHE in Torsarel_api with the
        // configured values.
        Torsarel_api.MAX_AGE = (long) org.torsarel.torsarel_api.API.getValue("torsarel_api:LifeTimeOfStricturesCacheEntry");
        Torsarel_api.MAX_CACHE = (long) org.torsarel.torsarel_api.API.getValue("torsarel_api:MaxSizeOfStructuresCache");

        org.torsarel.torsarel_api.API.structuresDistanceMultiplier = (double)org.torsarel.torsarel_api.API.getValue("torsarel_api:StructuresRarityMultiplier");

        // Placed after debug_mode is read, so the log reflects the loaded setting rather than the
        // startup default.
        if(Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] debug mode is enabled.");

        if(Torsarel_api.loadFolderData) {
            // The three folder steps run in this order and only when UseFolderPluginSystem is
            // true; otherwise filesPluginsFolderExist keeps its previous value.
            org.torsarel.torsarel_api.API.loadNamespacesFromFromFolder();
            org.torsarel.torsarel_api.API.parseFolderPluginsList();
            Torsarel_api.filesPluginsFolderExist = org.torsarel.torsarel_api.API.doFilePluginsExist();
        }


        LOGGER.info("[Torsarel API] Torsarel API is loaded");
    }
}
