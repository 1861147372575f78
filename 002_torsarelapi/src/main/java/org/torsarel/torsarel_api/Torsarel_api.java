/*
 * Acts as the mod's startup entry point and holds the logger, debug flag, mod id and runtime
 * resource pack that the other classes import statically. On initialization it fills the default
 * variable map, loads or creates the config file, and registers a callback that adds the pack
 * after the vanilla packs.
 */
package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.List;

import net.devtech.arrp.api.RRPCallback;
import net.devtech.arrp.api.RuntimeResourcePack;
import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;

public class Torsarel_api implements ModInitializer {

    public TorsarelConfig configSpec;
    public String configFileName = "TorsarelAPI";
    public HashMap<String, List<Object>> defaultConfigVariables = new HashMap<>();
    public static String resourcePackName = "Torsarel API data";
    public static String resourcePackID = "torsarel_api_data";
    public static Boolean debugMode = true;
    /**
     * The pack id is built once when the class loads, so later changes to resourcePackID leave it
     * unchanged.
     */
    public static final RuntimeResourcePack RESOURCE_PACK = RuntimeResourcePack.create("torsarel_api:%s".formatted(resourcePackID));
    public static final String MODID = "torsarel_api";
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        if (debugMode) {
            LOGGER.info("[Torsarel API] onInitialize()");
        }
        configSpec = new TorsarelConfig();
        // This has to run before loadConfig, which reads the defaults map to decide what to
        // append.
        initDefaultConfigValues();
        configSpec.loadConfig(configFileName, MODID, getDefaultConfig(), defaultConfigVariables);
        RRPCallback.AFTER_VANILLA.register(packs ->{
            if (debugMode) {
                LOGGER.info("[Torsarel API] adding ResourcePack. data:{RESOURCE_PACK:%s}".formatted(RESOURCE_PACK));
            }
            packs.add(RESOURCE_PACK);
        });
    }

    public void initDefaultConfigValues(){
        defaultConfigVariables.put("config_version", List.of("dont touch it.", 1));
        defaultConfigVariables.put("test", List.of("just some test.", "some test value"));
        defaultConfigVariables.put("test_list", List.of("test of list.", "[value1, value2, value3]"));
    }
    public String getDefaultConfig(){
        // The first file holds only config_version, so the "test" and "test_list" defaults are
        // appended on the next load.
        return "#dont touch it.\nconfig_version = %s\n".formatted(1);
    }


}
