/*
 * Serves a data and resource pack whose files come from memory and shared registries, not from a
 * pack folder. getResource picks a source by namespace and PackType. For torsarel_api chest loot
 * it tries customLootDataDic, then a lootData folder in the game directory, then the reduced
 * tables held in the string fields. Other registered namespaces are served from folder-plugin
 * files or by reflected methods of a code-registered mod, with ResourcesList as the last source.
 * listResources emits the file list the game walks, and each supplier it hands over calls back
 * into getResource, so both sides must derive the same names.
 */
package org.torsarel.torsarel_api.resources;

import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.neoforged.fml.loading.FMLPaths;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.LoaderCompat;
import org.slf4j.Logger;

import oshi.util.tuples.Pair;

/**
 * Implements PackResources with no instance state and no files of its own. Every lookup is
 * answered from the string constants below or from the API, Torsarel_api and ResourcesList statics
 * as they stand when the call is made. Suppliers that read lazily therefore see registry changes
 * made after listing.
 */
public class BuiltInResourcePack implements PackResources {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Reduced chest table served as berezkahousesmall_0.json when Torsarel_api.reducedLoot is on
     * and no earlier source has that name. Its single pool rolls 5 times. Among the plain entries,
     * cobweb (weight 5, one to five per roll) outweighs iron ingot and bread (weight 1 each) five
     * to one.
     */
    private static final String reducedSmallHouseLoot = """
            {
              "type": "minecraft:chest",
              "pools": [
                {
                  "rolls": 5,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 5,
                      "functions": [
                        {
                          "function": "minecraft:set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:iron_ingot",
                      "weight": 1
                    },
                    {
                      "type": "minecraft:group",
                      "children": [
                        {
                          "type": "minecraft:item",
                          "name": "minecraft:poisonous_potato",
                          "weight": 1
                        },
                        {
                          "type": "minecraft:item",
                          "name": "minecraft:potato",
                          "weight": 1
                        },
                        {
                          "type": "minecraft:item",
                          "name": "minecraft:baked_potato",
                          "weight": 1
                        },
                        {
                          "type": "minecraft:item",
                          "name": "minecraft:cobweb",
                          "weight": 2
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:bread",
                      "weight": 1
                    }
                  ],
                  "functions": []
                }
              ],
              "random_sequence": "torsarel_api:chests/berezkahousesmall_0"
            }
            """;
    /**
     * Reduced table served as car.json. The first pool rolls once, with fishing rod at weight 1
     * against cobweb at 2, so the rod comes 1 time in 3. The second pool is emerald 1 against
     * cobweb 2. The third rolls one to five times over gunpowder 2, iron ingot 1, bread 3 and
     * cobweb 5, so cobweb takes 5 of 11 weight.
     */
    private static final String reducedCarLoot = """
            {
              "type": "minecraft:chest",
              "pools": [
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:fishing_rod",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 1
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 2,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    }
                  ]
                },
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:emerald",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 2
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 2,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 2
                          }
                        }
                      ]
                    }
                  ]
                },
                {
                  "rolls": {
                    "min": 1,
                    "max": 5
                  },
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:gunpowder",
                      "weight": 2,
                      "functions": []
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:iron_ingot",
                      "weight": 1,
                      "functions": []
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:bread",
                      "weight": 3,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 3
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 5
                    }
                  ]
                }
              ],
              "random_sequence": "torsarel_api:chests/car"
            }
            """;
    /**
     * Reduced table served as diningroom.json. It has five single-roll pools that mix food with
     * cobweb, and four of them also hold an empty entry that yields nothing. In the first pool,
     * bread 1, cobweb 2 and empty 1 give bread 1 time in 4. A last pool always adds two rolls of
     * one to five cobwebs.
     */
    private static final String reducedDiningRoomLoot = """
            {
              "type": "minecraft:chest",
              "pools": [
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:bread",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 4
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 2
                    },
                    {
                      "type": "minecraft:empty",
                      "weight": 1
                    }
                  ]
                },
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cake",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 1
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:bread",
                      "weight": 5,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 1
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 2
                    },
                    {
                      "type": "minecraft:empty",
                      "weight": 1
                    }
                  ]
                },
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:baked_potato",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 2
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:poisonous_potato",
                      "weight": 1
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 2
                    },
                    {
                      "type": "minecraft:empty",
                      "weight": 1
                    }
                  ]
                },
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cookie",
                      "weight": 2,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 2
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:mushroom_stew",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 1
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:suspicious_stew",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 1
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:empty",
                      "weight": 1
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 2
                    }
                  ]
                },
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:pumpkin_pie",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 1
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cooked_beef",
                      "weight": 1,
                      "functions": []
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 2
                    }
                  ]
                },
                {
                  "rolls": 2,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "functions": [
                        {
                          "function": "minecraft:set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    }
                  ]
                }
              ],
              "random_sequence": "torsarel_api:chests/diningroom"
            }
            """;
    /**
     * Reduced table served as farm.json. The first pool rolls one to five times over four seed
     * kinds of equal weight, so each roll picks a given kind 1 time in 4. Wheat seeds come in
     * stacks of up to 10 and the others up to 5. The second pool adds two rolls of cobweb.
     */
    private static final String reducedFarmLoot = """
            {
              "type": "minecraft:chest",
              "pools": [
                {
                  "rolls": {
                    "min": 1,
                    "max": 5
                  },
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:wheat_seeds",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 10
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:pumpkin_seeds",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:melon_seeds",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:beetroot_seeds",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    }
                  ]
                },
                {
                  "rolls": 2,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "functions": [
                        {
                          "function": "minecraft:set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    }
                  ]
                }
              ],
              "random_sequence": "torsarel_api:chests/farm"
            }
            """;
    /**
     * Reduced table served as store.json. Its five pools cover food, weapons, valuables, paper
     * goods and iron armour, and the last two roll zero or one time, so they may add nothing. In
     * the valuables pool, iron ingot 8, gold nugget 10, emerald 5 and cobweb 50 sum to 73, so
     * cobweb comes 50 times in 73.
     */
    private static final String reducedStoreLoot = """
            {
              "type": "minecraft:chest",
              "pools": [
                {
                  "rolls": {
                    "min": 1,
                    "max": 3
                  },
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:bread",
                      "weight": 10
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:apple",
                      "weight": 8
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cooked_beef",
                      "weight": 6
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:rotten_flesh",
                      "weight": 12
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 10
                    }
                  ]
                },
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:iron_sword",
                      "weight": 1,
                      "functions": []
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:crossbow",
                      "weight": 1
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:arrow",
                      "functions": [
                        {
                          "function": "minecraft:set_count",
                          "count": {
                            "min": 2,
                            "max": 4
                          }
                        }
                      ],
                      "weight": 6
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:bow",
                      "weight": 2
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:iron_axe",
                      "weight": 3
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 10
                    }
                  ]
                },
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:iron_ingot",
                      "functions": [],
                      "weight": 8
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:gold_nugget",
                      "functions": [
                        {
                          "function": "minecraft:set_count",
                          "count": {
                            "min": 2,
                            "max": 4
                          }
                        }
                      ],
                      "weight": 10
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:emerald",
                      "weight": 5
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 50,
                      "functions": [
                        {
                          "function": "minecraft:set_count",
                          "count": {
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    }
                  ]
                },
                {
                  "rolls": {
                    "min": 0,
                    "max": 1
                  },
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:book",
                      "weight": 5
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:paper",
                      "functions": [
                        {
                          "function": "minecraft:set_count",
                          "count": {
                            "min": 3,
                            "max": 8
                          }
                        }
                      ],
                      "weight": 6
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:map",
                      "weight": 2
                    }
                  ]
                },
                {
                  "rolls": {
                    "min": 0,
                    "max": 1
                  },
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:iron_helmet",
                      "weight": 3
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:iron_chestplate",
                      "weight": 2
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:iron_leggings",
                      "weight": 2
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:iron_boots",
                      "weight": 3
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 10
                    }
                  ]
                }
              ],
              "random_sequence": "torsarel_api:chests/store"
            }
            """;
    /**
     * Reduced table served as treasure.json. The first pool gives 5 to 20 iron ingots at weight
     * 100 against air at 10, so 100 times in 110. The second sets no weight on gold ingot, so with
     * the loot format's default weight of 1, diamond and gold each come half the time. The third
     * pool adds five cobwebs, one per roll.
     */
    private static final String reducedTreasureLoot =  """
            {
              "pools": [
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:iron_ingot",
                      "weight": 100,
                      "functions": [
                        {
                          "function": "minecraft:set_count",
                          "count": {
                            "min": 5,
                            "max": 20
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:air",
                      "weight": 10
                    }
                  ]
                },
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:diamond",
                      "weight": 1
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:gold_ingot",
                      "functions": [
                        {
                          "function": "minecraft:set_count",
                          "count": {
                            "type": "minecraft:uniform",
                            "min": 1,
                            "max": 5
                          }
                        }
                      ]
                    }
                  ]
                },
                {
                  "rolls": 5,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 1
                    }
                  ]
                }
              ]
            }
            """;
    /**
     * Only logs. With no instance fields, every instance serves exactly the same content.
     */
    public BuiltInResourcePack() {
        LOGGER.info("[Torsarel API] Builtin resource pack created.");
    }

    /**
     * Provides only the pack root file pack.mcmeta. Any other name, or an empty argument list,
     * yields null, which the pack system reads as the file being absent from this pack.
     */
    public IoSupplier<InputStream> getRootResource(String... fileName) {
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] getRootResource called with: {}", Arrays.toString(fileName));
        }
        // The JSON is rebuilt each time the supplier is opened, so it always carries the current
        // LoaderCompat.resourcePackVersion.
        if (fileName.length > 0 && fileName[0].equals("pack.mcmeta")) {
            return () -> new ByteArrayInputStream(createPackMcmetaContent().getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    /**
     * Builds the pack.mcmeta text as one compact JSON object. The "pack" section holds the
     * description and format the game reads. The "custom" section holds extra keys that sit beside
     * it without affecting loading.
     */
    private String createPackMcmetaContent() {
        JsonObject root = new JsonObject();

        JsonObject pack = new JsonObject();
        pack.addProperty("description", "Torsarel API data");
        // The format number comes from LoaderCompat, so it matches the value createPackMetadata
        // reports through getMetadataSection.
        pack.addProperty("pack_format", LoaderCompat.resourcePackVersion);
        root.add("pack", pack);

        JsonObject custom = new JsonObject();
        custom.addProperty("generated", true);
        custom.addProperty("author", "Torsarel");
        root.add("custom", custom);

        return root.toString();
    }

    /**
     * Resolves one resource to a supplier, or returns null when this pack lacks it. Only
     * namespaces in API.allRegisteredModsNames reach the registry branches. These return early on
     * a match and otherwise fall through, as every other namespace does, to the ResourcesList
     * lookup at the end. A returned supplier either holds bytes read already or reads fresh on
     * each open.
     */
    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] getResource called with type: {} and location: {}", type, location);
        }
        // Guards the registry-specific sources. Namespaces known only to ResourcesList skip
        // straight to the final lookup.
        if (API.allRegisteredModsNames.contains(location.getNamespace())) {
            // Server data here is loot-table JSON. The else branch further down serves client
            // resources instead.
            if (type == PackType.SERVER_DATA){
                if (Torsarel_api.debug_mode) {
                    LOGGER.info("[Torsarel API] Mod is registered: {} folder: {} code: {}", API.allRegisteredModsNames.contains(location.getNamespace()), API.FolderRegisteredModsNames.contains(location.getNamespace()), API.CodePluginRegisteredModsNames.contains(location.getNamespace()));
                }
                String resourcePath = location.getPath();
                // loot tables
                if (location.getNamespace().equals("torsarel_api")) {
                    // Only chest loot under loot_table/chests is handled for torsarel_api. Any
                    // other torsarel_api server path goes on to the ResourcesList lookup and
                    // otherwise gets null.
                    if (resourcePath.startsWith("loot_table/chests")) {
                        // Strips the directory but keeps the extension:
                        // torsarel_api:loot_table/chests/car.json gives car.json, and the registry
                        // checks below use car without it.
                        String fileName = resourcePath.substring("loot_table/chests/".length());
                        // Registered loot data is tried first, so it shadows both the lootData
                        // folder file and the reduced table of the same name. listResources uses
                        // the same priority.
                        if (API.customLootData.contains(fileName.replace(".json", ""))){
                            String jsonContent = API.customLootDataDic.get(fileName.replace(".json", ""));
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] Returning: {} to {} of {}", jsonContent, resourcePath, location.getNamespace());
                            }
                            // jsonContent is captured once, so a later change to customLootDataDic
                            // does not alter a supplier that was already returned.
                            return () -> new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
                        } else if (Torsarel_api.filesPluginsFolderExist) {
                            // The same folder that listResources scans, so each name listed from
                            // it maps back to a file here. fileName still ends in .json, which
                            // matches the name listResources rebuilds.
                            String customFilePath = FMLPaths.GAMEDIR.get().toString() + File.separator + "torsarel_plugins" + File.separator + "torsarel_api" + File.separator + "lootData" + File.separator + fileName;
                            File customFile = new File(customFilePath);
                            if (customFile.exists()) {
                                LOGGER.info("[Torsarel API] custom file exist: {}", customFilePath);
                                // The whole file is read now inside try-with-resources. The stream
                                // is therefore closed before returning, and each open of the
                                // supplier gets a fresh ByteArrayInputStream over the same bytes.
                                try (InputStream fileInputStream = new FileInputStream(customFile)) {
                                    byte[] fileContent = fileInputStream.readAllBytes();
                                    return () -> new ByteArrayInputStream(fileContent);
                                } catch (IOException e) {
                                    // A read failure is rethrown unchecked, with the file path in
                                    // the message, and getResource does not return.
                                    throw new RuntimeException("[Torsarel API] Error reading file in " + customFile.getPath() + " error: " + e);
                                }
                            } else {
                                // A missing file is only logged, and control drops to the
                                // reduced-loot fallback below.
                                LOGGER.info("[Torsarel API] called getResource with namespace torsarel_api but file ({}) doesn't exist", fileName);
                            }
                        }
                        // Also reached when the plugin folder has no file of that name, so the
                        // reduced tables listed with it are served.
                        if (Torsarel_api.reducedLoot) {
                            // Reached when no registered data matched. This covers both a disabled
                            // plugin folder and a folder without this file.
                            return () -> {
                                // The table is chosen when the supplier is opened, not when it is
                                // returned. A name with no reduced table, such as other.json,
                                // yields a supplier that throws IllegalArgumentException only on
                                // open. Case labels keep .json because fileName does.
                                String jsonContent = switch (fileName.replace("loot_table/chests/", "")) {
                                    case "berezkahousesmall_0.json" -> reducedSmallHouseLoot;
                                    case "car.json" -> reducedCarLoot;
                                    case "diningroom.json" -> reducedDiningRoomLoot;
                                    case "farm.json" -> reducedFarmLoot;
                                    case "store.json" -> reducedStoreLoot;
                                    case "treasure.json" -> reducedTreasureLoot;
                                    default -> throw new IllegalArgumentException("[Torsarel API] Unknown file: " + fileName);
                                };
                                if (Torsarel_api.debug_mode) {
                                    LOGGER.info("[Torsarel API] returning reduced loot for: {}. \n loot-table:{}",fileName, jsonContent);
                                }
                                return new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
                            };
                        } else {
                            // With reduced loot off and no source matched, the method goes on to
                            // the ResourcesList lookup and otherwise returns null.
                            LOGGER.warn("[Torsarel API] called getResource with namespace torsarel_api but file ({}) doesn't exist. (most of the time you can ignore this", fileName);
                        }
                    }
                } else {
                    // Folder plugins are matched on the full path. Each FolderPlugins entry is
                    // used as a list: index 1 is the path below loot_table/, and index 0 is the
                    // name handed to getFileFromFolderPlugins. listResources reads the same index
                    // 1, so listed and served paths agree.
                    if (Torsarel_api.loadFolderData) {
                        List<Object> resources = API.FolderPlugins.get(location.getNamespace());
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] resource of FolderPlugins for {} empty: {} full list: {}", location.getNamespace(), resources == null, API.FolderPlugins);
                        }
                        // A namespace without FolderPlugins entries skips to the
                        // FolderRegisteredMods source below.
                        if (resources != null) {
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] resource of FolderPlugins for {} is  {}", location.getNamespace(), resources);
                            }
                            for (Object resource : resources) {
                                String listPath = "loot_table/" + ((List<String>) resource).get(1);
                                if (Torsarel_api.debug_mode) {
                                    LOGGER.info("[Torsarel API] resource of FolderPlugins: {} from: {} current resource: {} path: {} same?: {}", resource, location.getNamespace(), ((List<String>) resource).get(1), location.getPath(), listPath.equals(location.getPath()));
                                }
                                // Example: an entry whose index 1 is chests/house.json builds
                                // loot_table/chests/house.json, which must equal the requested
                                // path exactly, extension included. The first matching entry wins.
                                if (listPath.equals(location.getPath())) {
                                    if (Torsarel_api.debug_mode) {
                                        LOGGER.info("[Torsarel API] getting file from FolderPlugins: {} namespace: {}", ((List<String>) resource).get(0), location.getNamespace());
                                    }
                                    String jsonContent = API.getFileFromFolderPlugins(((List<String>) resource).get(0), location.getNamespace());
                                    if (Torsarel_api.debug_mode) {
                                        LOGGER.info("[Torsarel API] returning (TorsarelAPI-133): {} to: {} of {}", jsonContent, location.getPath(), location.getNamespace());
                                    }
                                    return () -> new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
                                }
                            }
                        }
                    }
                    // Second folder source: FolderRegisteredMods maps a namespace to bare file
                    // names. Any path starting with loot_table/ passes the prefix test, which also
                    // covers the two chest forms named beside it.
                    String path = location.getPath();
                    if ((path.startsWith("loot_table/chests") || path.startsWith("loot_table/") || path.startsWith("loot_table/chests/" + location.getNamespace())) && API.FolderRegisteredMods.containsKey(location.getNamespace())) {
                        String fileName = "";
                        // Prefixes are tried from most to least specific, so the namespace folder
                        // is stripped whole. For namespace foo, loot_table/chests/foo/house.json,
                        // loot_table/chests/house.json and loot_table/house.json all give house;
                        // loot_table/entities/x.json gives entities/x.
                        if (location.getPath().startsWith("loot_table/chests/" + location.getNamespace())) {
                            fileName = resourcePath.replace("loot_table/chests/" + location.getNamespace() + "/", "").replace(".json", "");
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] getResource for FolderRegisteredMods fileName: {}", fileName);
                            }
                        } else if (location.getPath().startsWith("loot_table/chests/")) {
                            fileName = resourcePath.replace("loot_table/chests/", "").replace(".json", "");
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] getResource for FolderRegisteredMods fileName: {}", fileName);
                            }
                        } else if (location.getPath().startsWith("loot_table/")) {
                            fileName = resourcePath.replace("loot_table/", "").replace(".json", "");
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] getResource for loot_table FolderRegisteredMods fileName: {}", fileName);
                            }
                        }
                        // The namespace key was checked just above. A name missing from this list
                        // skips this source and falls through to the ResourcesList lookup.
                        List<String> resources = API.FolderRegisteredMods.get(location.getNamespace());
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] getResource for FolderRegisteredMods fileName: {} isRegistered?: {}", fileName, resources.contains(fileName));
                            if (!resources.contains(fileName)) {
                                LOGGER.warn("[Torsarel API] getResource for FolderRegisteredMods fileName that doesn't registered:" + fileName + " list: " + resources);
                            }
                        }
                        if (resources.contains(fileName)) {
                            String jsonContent = API.getFileFromFolderPlugins(fileName, location.getNamespace());
                            // A registered name with no content returns null at once, without
                            // trying ResourcesList.
                            if (jsonContent == null) {
                                if (Torsarel_api.debug_mode) {
                                    LOGGER.warn("[Torsarel API] No JSON found for {}", location);
                                }
                                return null;
                            }
                            if (Torsarel_api.debug_mode) {
                                if (jsonContent.length() < 10000) {
                                    LOGGER.info("[Torsarel API] returning {} to: {} of {}", jsonContent, location.getPath(), location.getNamespace());
                                }
                            }
                            return () -> new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
                        }
                    } else if (API.CodePluginRegisteredModsNames.contains(location.getNamespace())) {
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] getting json from {} {}", location.getNamespace(), path);
                        }
                        // Code-plugin namespaces land here when the path is outside loot_table/ or
                        // the namespace has no FolderRegisteredMods entry. The mod's getJson
                        // result is served as UTF-8 text.
                        String jsonContent = getContent(location.getNamespace(), path);
                        // A null from the mod means the file is absent, and no later source is
                        // tried.
                        if (jsonContent == null) {
                            if (Torsarel_api.debug_mode) {
                                LOGGER.warn("[Torsarel API] No JSON found for {}", location);
                            }
                            return null;
                        }
                        if (Torsarel_api.debug_mode) {
                            if (jsonContent.length() < 10000) {
                                LOGGER.info("[Torsarel API] returning {} to: {} of {}", jsonContent, location.getPath(), location.getNamespace());
                            }
                        }
                        return () -> new ByteArrayInputStream(jsonContent.getBytes(StandardCharsets.UTF_8));
                    }
                }
            } else { // resource pack
                // torsarel_api has no client assets, so client lookups for it end here and do not
                // reach the registry fallback.
                if (location.getNamespace().equals("torsarel_api")){
                    return null;
                }
                // Client assets come only from code-registered mods. getContent returns either the
                // JSON text itself or, for other files, a classpath name to read from.
                if (API.CodeRegisteredMods.containsKey(location.getNamespace())) {
                    if (Torsarel_api.debug_mode && Torsarel_api.dev_mode) {
                        LOGGER.info("[Torsarel API] getting json from {} {}", location.getNamespace(), location.getPath());
                    }
                    String content = getContent(location.getNamespace(), location.getPath());
                    // The extension decides how content is used. For a .json path the content is
                    // the data; for any other path, such as a .png, it is a resource name.
                    boolean isJson = location.getPath().endsWith(".json");
                    if (content == null) {
                        if (Torsarel_api.debug_mode) {
                            LOGGER.warn("[Torsarel API] No Content was found for {}", location);
                        }
                        return null;
                    }

                    if (isJson) {
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] returning {} to: {} in {}", content.length() < 5000 ? content : "data", location.getPath(), location.getNamespace());
                        }
                        return () -> new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
                    }
                    // The stream is opened lazily, on each open of the supplier.
                    // Class.getResourceAsStream resolves a name without a leading slash against
                    // this class's package, while a name starting with / is looked up from the
                    // classpath root.
                    return () -> {
                        InputStream stream = this.getClass().getResourceAsStream(content);
                        if (stream == null) {
                            LOGGER.error("[Torsarel API] getResource() error: stream for resource {} is null", content);
                            // A missing classpath resource yields an empty stream and an error log
                            // rather than an exception, so the reader gets zero bytes.
                            return new ByteArrayInputStream(new byte[0]);
                        }

                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] returning file {} to: {} in {}", content, location.getPath(), location.getNamespace());
                        }
                        return stream;
                    };
                }
            }
        }
        // The last source for every namespace and type, and the only source for namespaces known
        // only to ResourcesList. It also catches registry namespaces whose earlier branches found
        // nothing.
        if (ResourcesList.registeredNamespaces.contains(location.getNamespace())) {
            LOGGER.info("[Torsarel API] trying to get {} in new resource pack system", location.getPath());
            String resourcePath = location.getPath();
            String namespace = location.getNamespace();
            // Joins namespace and path with a colon, for example foo:loot_table/chests/house.json.
            // handleResource(Pair) checks the same key while listing.
            String mapKey = namespace + ":" + resourcePath;
            boolean mapKeyExist = ResourcesList.registeredFilesAndData.containsKey(mapKey);
            LOGGER.info("[Torsarel API] getResource, map_key: {} (exist? -> {})", mapKey, mapKeyExist);
            if (mapKeyExist) {
                String json = ResourcesList.registeredFilesAndData.get(mapKey);
                LOGGER.info("[Torsarel API] returning {} to {}", json, mapKey);
                return () -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] returning null to: {} of {}", location.getPath(), location.getNamespace());
        }
        return null;
    }

    /**
     * Feeds the game every file this pack has below path, each as a location plus a supplier.
     * Contents are fetched only when a supplier is opened, through getResource. The ResourcesList
     * step at the end runs after the other branches for any type, so one location can be emitted
     * by more than one source.
     */
    public void listResources(PackType type, String namespace, String path, PackResources.ResourceOutput output) {
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] listResources called with type: {}, namespace: {} ({} - {}), path: {}", type, namespace, API.CodePluginRegisteredModsNames.contains(namespace) || ResourcesList.registeredNamespaces.contains(namespace), API.CodeRegisteredMods.containsKey(namespace), path);
        }
        // Server data for registry namespaces. Client resources are handled by the else-if further
        // down, and only for code plugins.
        if (type == PackType.SERVER_DATA && API.allRegisteredModsNames.contains(namespace)) {
            if (namespace.equals("torsarel_api")) {
                // torsarel_api is listed only for the "loot_table" root. Other paths in that
                // namespace produce nothing here.
                if (path.equals("loot_table")) {
                    // Collects names from three sources in order: registered loot data, lootData
                    // folder files, then reduced tables. Each path is added once, and getResource
                    // serves a name by the same priority.
                    List<String> resources = new ArrayList<>();
                    // A null or empty customLootData adds nothing and listing goes on.
                    if (API.customLootData != null && !API.customLootData.isEmpty()) {
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] loaded some loot data.");
                        }
                        for (String item : API.customLootData) {
                            // Entries may or may not end in .json. Stripping the extension and
                            // adding it back keeps one spelling, so car and car.json give the same
                            // path.
                            item = item.replace(".json", "");
                            if (!resources.contains("loot_table/chests/" + item + ".json")) {
                                resources.add("loot_table/chests/" + item + ".json");
                            } else if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] rejected file: %s, because its already in list.".formatted("loot_table/chests/"  + item + ".json"));
                            }
                        }
                    }
                    if (Torsarel_api.filesPluginsFolderExist){
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] torsarel api list resource loot_table");
                        }
                        // Asks loadLootDataFiles for the names in the same folder that getResource
                        // reads from.
                        List<String> lootData = API.loadLootDataFiles(FMLPaths.GAMEDIR.get().toString() + File.separator + "torsarel_plugins" + File.separator + "torsarel_api" + File.separator + "lootData");
                        if (!lootData.isEmpty()){
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] loaded some loot data");
                            }
                            for (String item : lootData) {
                                item = item.replace(".json", "");
                                // Names from the lootData folder get ".json" back, as the other
                                // sources add it, so getResource finds the file and one name from
                                // several sources is listed once.
                                if (!resources.contains("loot_table/chests/" + item + ".json")) {
                                    resources.add("loot_table/chests/" + item + ".json");
                                } else if (Torsarel_api.debug_mode) {
                                    LOGGER.info("[Torsarel API] rejected file: %s, because its already in list.".formatted("loot_table/chests/"  + item + ".json"));
                                }
                            }
                        }
                    }
                    // Listing asks API.isLootReduced(), while getResource serves these tables when
                    // Torsarel_api.reducedLoot is set. The six paths match the switch cases in
                    // getResource, and a path listed without a case there gives a supplier that
                    // throws when opened.
                    if (API.isLootReduced()){
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] listing reduced loot tables.");
                        }
                        List<String> reducedLootTables = new ArrayList<>(List.of(
                                "loot_table/chests/berezkahousesmall_0.json",
                                "loot_table/chests/car.json",
                                "loot_table/chests/farm.json",
                                "loot_table/chests/store.json",
                                "loot_table/chests/diningroom.json",
                                "loot_table/chests/treasure.json"
                        ));
                        for (String item : reducedLootTables){
                            if (!resources.contains(item)) {
                                resources.add(item);
                            } else if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] rejected file: %s, because its already in list.".formatted("loot_table/chests/"  + item));
                            }
                        }
                    }
                    // Each entry only registers a lazy supplier, so a broken entry fails when the
                    // game opens it, not during this loop.
                    for (String item : resources) {
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] handleBerezkasResource called with type: " + type + ", namespace: " + namespace + " (" + API.CodePluginRegisteredModsNames.contains(namespace) + "), path: " + path + " item: " + item);
                        }
                        // All torsarel_api entries are resolved as SERVER_DATA, through
                        // getResource.
                        handleBerezkasResource(output, "torsarel_api", item);
                    }
                }
            } else if (path.equals("loot_table")) {
                // Folder-registered namespaces are listed only for the loot_table root. When
                // FolderPlugins has the namespace, it replaces FolderRegisteredMods as the list
                // source.
                if (API.FolderRegisteredModsNames.contains(namespace)) {
                    if (Torsarel_api.debug_mode) {
                        LOGGER.info("[Torsarel API] listResources has found FolderRegisteredModsNames path: " + path + " from: " + namespace + " exist: " + API.FolderPlugins.containsKey(namespace));
                    }
                    if (API.FolderPlugins.containsKey(namespace)) {
                        List<Object> _resources = API.FolderPlugins.get(namespace);
                        for (Object resource : _resources) {
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] resource of FolderPlugins: " + resource + " from: " + namespace);
                            }
                            // Index 1 is the same sub-path that getResource compares against, so
                            // prefixing loot_table/ rebuilds the exact path it serves.
                            handleBerezkasResource(output, namespace, "loot_table/" + ((List<String>) resource).get(1));
                        }
                    } else {
                        List<String> _resources = API.FolderRegisteredMods.get(namespace);
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("[Torsarel API] resources: " + _resources);
                        }
                        // Each bare name is offered under three layouts, because getResource
                        // strips any of them back to the same name. For foo and house this gives
                        // foo:loot_table/house.json, foo:loot_table/chests/house.json and
                        // foo:loot_table/chests/foo/house.json, all with the same content.
                        for (String _path : _resources) {
                            handleBerezkasResource(output, namespace, "loot_table/" + _path + ".json");
                            handleBerezkasResource(output, namespace, "loot_table/chests/" + _path + ".json");
                            handleBerezkasResource(output, namespace, "loot_table/chests/" + namespace + "/" + _path + ".json");
                        }
                    }
                }
                // Code plugins take part in the loot_table listing only if their path list, index
                // 2 of the CodeRegisteredMods entry, holds loot_table. The mod's handleResource
                // method returns candidate paths, and index 0 of the entry is the instance the
                // reflected methods run on.
                if (API.CodePluginRegisteredModsNames.contains(namespace) && ((List<?>) API.CodeRegisteredMods.get(namespace).get(2)).contains(path)){
                    List<String> _resources = null;
                    try {
                        Method method = (Method) getMethodsFromMod(namespace).get("handleResource");
                        // The reflected method may take just the path or the namespace and the
                        // path. Any parameter count other than 1 gets both arguments.
                        if (method.getParameterCount() == 1){
                            _resources = (List<String>) method.invoke(API.CodeRegisteredMods.get(namespace).get(0), path);
                        } else {
                            _resources = (List<String>) method.invoke(API.CodeRegisteredMods.get(namespace).get(0), namespace, path);
                        }
                        if (Torsarel_api.debug_mode) {
                            LOGGER.info("resources: " + _resources);
                        }
                        // Each candidate is checked again by the mod's listResource method in
                        // handleResource before it is emitted.
                        for (String _path : _resources) {
                            handleResource(output, namespace, _path, type);
                        }
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // A reflection failure ends the whole listing as an unchecked exception.
                        throw new RuntimeException(e);
                    }
                }
            } else if (API.CodeRegisteredMods.containsKey(namespace) && ((List<?>) API.CodeRegisteredMods.get(namespace).get(2)).contains(path)) {
                // The same reflected call is made for any other path the mod lists in index 2.
                // Unlike the loot_table branch, this needs only a CodeRegisteredMods entry, not
                // membership in CodePluginRegisteredModsNames.
                List<String> _resources = null;
                try {
                    Method method = (Method) getMethodsFromMod(namespace).get("handleResource");
                    if (method.getParameterCount() == 1){
                        _resources = (List<String>) method.invoke(API.CodeRegisteredMods.get(namespace).get(0), path);
                    } else {
                        _resources = (List<String>) method.invoke(API.CodeRegisteredMods.get(namespace).get(0), namespace, path);
                    }
                    if (Torsarel_api.debug_mode) {
                        LOGGER.info("resources: {}", _resources);
                    }
                    for (String _path : _resources) {
                        handleResource(output, namespace, _path, type);
                    }
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (type == PackType.CLIENT_RESOURCES && API.CodePluginRegisteredModsNames.contains(namespace) && API.CodeRegisteredMods.containsKey(namespace) && !namespace.equals("torsarel_api") && ((List<?>) API.CodeRegisteredMods.get(namespace).get(2)).contains(path)) {
            // Client resources are listed only for code plugins, never for torsarel_api, and only
            // for paths in the mod's index 2 list. Candidates are confirmed by handleResource with
            // the client type, so their suppliers resolve through the client branch of
            // getResource.
            List<String> _resources = null;
            try {
                // Logs at info on every call, not only in debug mode. Index 1 of the entry is the
                // method map that getMethodsFromMod returns.
                LOGGER.info("[Torsarel API] CLIENT_RESOURCES: namespace: {} list: {} value asked for: {}", namespace, API.CodeRegisteredMods.get(namespace), API.CodeRegisteredMods.get(namespace).get(1));
                    Method method = (Method) getMethodsFromMod(namespace).get("handleResource");
                    if (method.getParameterCount() == 1){
                        _resources = (List<String>) method.invoke(API.CodeRegisteredMods.get(namespace).get(0), path);
                    } else {
                        _resources = (List<String>) method.invoke(API.CodeRegisteredMods.get(namespace).get(0), namespace, path);
                    }
                if (Torsarel_api.debug_mode) {
                    LOGGER.info("[Torsarel API] resources: {}", _resources);
                }
                for (String _path : _resources) {
                    handleResource(output, namespace, _path, type);
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs for any type and any namespace registered with ResourcesList, including ones
        // handled above. The same location may then be handed to output twice.
        if (ResourcesList.registeredNamespaces.contains(namespace)) {
            LOGGER.info("[Torsarel API] new resourcepack system listResources for {} path:{} -> {} ({})", namespace, path, ResourcesList.registeredFiles.get(namespace), ResourcesList.registeredFiles.get(namespace).containsKey(path));
            // The game lists a folder with everything below it, so files registered under a
            // sub-folder of path (loot_table/chests under loot_table) are listed too.
            for (String registeredPath : ResourcesList.registeredFiles.get(namespace).keySet()) {
                // Example: for path loot_table, both loot_table and loot_table/chests match, but
                // loot_tables does not, because the prefix test includes the slash.
                if (registeredPath.equals(path) || registeredPath.startsWith(path + "/")) {
                    for (String file : ResourcesList.registeredFiles.get(namespace).get(registeredPath)) {
                        // Each file is emitted only when registeredFilesAndData has data for
                        // namespace:file. Only full paths below the namespace give a key that
                        // getResource also finds.
                        handleResource(output, new Pair<>(namespace, file), type);
                    }
                }
            }
        }
    }

    /**
     * Merges both registries, and the HashSet drops any name present in both. The type is ignored,
     * so client and server see the same namespaces, even ones with nothing to serve for that type.
     */
    public Set<String> getNamespaces(PackType type) {
        List<String> namespaces = new ArrayList<>();
        namespaces.addAll(API.allRegisteredModsNames);
        namespaces.addAll(ResourcesList.registeredNamespaces);

        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] returning namespaces: {}", namespaces);
        }
        return new HashSet<>(namespaces);
    }

    /**
     * Answers only the pack section, from createPackMetadata. Any other section name gives null,
     * meaning the pack lacks that section. The unchecked cast relies on the name check, which
     * implies the caller passed the pack serializer.
     */
    public <T> T getMetadataSection(MetadataSectionSerializer<T> serializer) {
        if (serializer.getMetadataSectionName().equals("pack")) {
            return (T) createPackMetadata();
        }
        return null;
    }

    private PackMetadataSection createPackMetadata() {
        // Description and format repeat those in pack.mcmeta, so both views of the metadata agree.
        // The optional third argument is left empty.
        return new PackMetadataSection(Component.literal("Torsarel API data"), LoaderCompat.resourcePackVersion, Optional.empty());
    }

    /**
     * The pack id "torsarel_api_data" identifies this pack, and BUILT_IN marks its source.
     */
    public PackLocationInfo location() {
        // The title matches the description used in the pack metadata.
        return new PackLocationInfo("torsarel_api_data", Component.literal("Torsarel API data"), PackSource.BUILT_IN, Optional.empty());
    }

    /**
     * Nothing to release: suppliers hold their own bytes or open their own streams, and those
     * streams belong to whoever opens them.
     */
    public void close() {
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] resource pack info: close called.");
        }
    }

    /**
     * Registers one torsarel_api or folder-plugin loot path, with a supplier that resolves it as
     * SERVER_DATA through getResource when opened. Errors while building the location or handing
     * it to output are logged and skipped, so one bad name does not stop the rest of the listing.
     */
    private void handleBerezkasResource(PackResources.ResourceOutput output, String namespace, String resourcePath) {
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] handleBerezkasResource() for {} path: {}", namespace, resourcePath);
        }
        try {
            ResourceLocation resourceLocation = LoaderCompat.createResourceLocation(namespace, resourcePath);
            output.accept(resourceLocation, () -> {
                try {
                    // getResource runs again on each open, so the content reflects the registries
                    // at that moment rather than at listing time.
                    InputStream resource = getResource(PackType.SERVER_DATA, resourceLocation).get();
                    if (Torsarel_api.debug_mode) {
                        LOGGER.info("[Torsarel API] handleBerezkasResource for {} path: {} resource: {}", namespace, resourcePath, resource);
                    }
                    return resource;
                } catch (IOException e) {
                    // The error is logged here and rethrown unchecked, so whoever opens the
                    // supplier sees a RuntimeException instead of the IOException.
                    LOGGER.error("[Torsarel API] Error getting resource for {}", resourcePath, e);
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            LOGGER.error("[Torsarel API] Exception in listResources method for "+resourcePath, e);
        }
    }

    /**
     * Emits one path of a code-registered mod only if the mod's reflected listResource method
     * returns true for it. This lets the mod drop candidates that its handleResource returned. The
     * supplier resolves with the type passed in.
     */
    private void handleResource(PackResources.ResourceOutput output, String namespace, String resourcePath, PackType type) {
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] handleResource called with namespace: {}, path: {}", namespace, resourcePath);
        }
        boolean _isListened = false;
        try {
            Method listResourceMethod = (Method) getMethodsFromMod(namespace).get("listResource");
            // A one-parameter listResource gets only the path; otherwise it gets namespace and
            // path, the same convention used for getJson and handleResource.
            if (listResourceMethod.getParameterCount() == 1) {
                _isListened = (boolean) listResourceMethod.invoke(API.CodeRegisteredMods.get(namespace).get(0), resourcePath);
            } else {
                _isListened = (boolean) listResourceMethod.invoke(API.CodeRegisteredMods.get(namespace).get(0), namespace, resourcePath);
            }
            if (Torsarel_api.debug_mode) {
                LOGGER.info("[Torsarel API] handleResource called with namespace: {}, path: {} listened: {}", namespace, resourcePath, _isListened);
            }
            if (_isListened) {
                try {
                    ResourceLocation resourceLocation = LoaderCompat.createResourceLocation(namespace, resourcePath);
                    output.accept(resourceLocation, () -> {
                        try {
                            if (Torsarel_api.debug_mode) {
                                LOGGER.info("[Torsarel API] calling getResource with namespace: {}, path: {}", namespace, resourcePath);
                            }
                            // Resolved with the type passed to listResources.
                            return getResource(type, resourceLocation).get();
                        } catch (IOException e) {
                            throw new RuntimeException("[Torsarel API] Error in getResource() namespace: %s, path: %s, error: %s".formatted(namespace, resourcePath, e));
                        }
                    });
                } catch (Exception e) {
                    // Failures while building the location are only logged, so listing continues
                    // with the next path. Reflection failures, caught below, abort it.
                    LOGGER.error("[Torsarel API] Error in getResource() namespace: %s, path: %s, error: %s".formatted(namespace, resourcePath, e));
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e){
            throw new RuntimeException("[Torsarel API] Error in getResource() namespace: %s, path: %s, error: %s".formatted(namespace, resourcePath, e));
        }
    }

    /**
     * Emits one ResourcesList file without consulting any mod. The file is listed only when
     * registeredFilesAndData has data for namespace:file, the exact key getResource reads, so
     * everything listed here has content behind it.
     */
    private void handleResource(PackResources.ResourceOutput output, Pair<String, String> resourcePair, PackType type) {
        String namespace = resourcePair.getA();
        String resourcePath = resourcePair.getB();
        boolean listened = ResourcesList.registeredFilesAndData.containsKey(namespace + ":" + resourcePath);
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[Torsarel API] handleResource called with path: {} (listened: {})", resourcePath, listened);
        }
        if (listened) {
            ResourceLocation resourceLocation = LoaderCompat.createResourceLocation(namespace, resourcePath);
            output.accept(resourceLocation, () -> {
                try {
                    if (Torsarel_api.debug_mode) {
                        LOGGER.info("[Torsarel API] new resource pack: calling getResource with namespace: {}, path: {}", namespace, resourcePath);
                    }
                    // Resolved with the listing type. getResource finds it in its final
                    // ResourcesList lookup unless an earlier source for that namespace answers
                    // first.
                    return getResource(type, resourceLocation).get();
                } catch (IOException e) {
                    throw new RuntimeException("[Torsarel API] Error in getResource() namespace: %s, path: %s, error: %s".formatted(namespace, resourcePath, e));
                }
            });
        }
    }

    /**
     * Asks a code-registered mod for the content of a path through its reflected getJson method,
     * which may take just the path or the namespace and the path. Always returns null for
     * torsarel_api.
     */
    public String getContent(String namespace, String jsonFileName) {
        // torsarel_api is never a reflection target here; it gets a warning and null.
        if (!namespace.equals("torsarel_api")) {
            try {
                // getMethodsFromMod supplies the mod's map from method name to Method, and getJson
                // is taken from it. Index 0 of the entry is the instance it is invoked on.
                Method method = (Method) getMethodsFromMod(namespace).get("getJson");
                if (method.getParameterCount() == 1) {
                    return (String) method.invoke(API.CodeRegisteredMods.get(namespace).get(0), jsonFileName);
                } else {
                    return (String) method.invoke(API.CodeRegisteredMods.get(namespace).get(0), namespace, jsonFileName);
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Reflection errors become unchecked, with the file name and namespace in the
                // message.
                throw new RuntimeException("[Torsarel API] Error in getContent(): " + e + " data:{jsonFileName:%s, namespace:%s}".formatted(jsonFileName, namespace));
            }
        }
        LOGGER.warn("[Torsarel API] getContent() was called with namespace torsarel_api.");
        return null;
    }

    /**
     * Returns index 1 of the mod's CodeRegisteredMods entry, used throughout this class as a map
     * from method name to java.lang.reflect.Method, or null on any failure. Each check below
     * throws into the catch, so callers never see these exceptions, only the null and an error
     * log.
     */
    public HashMap getMethodsFromMod(String namespace){
        try {
            if (!API.CodeRegisteredMods.containsKey(namespace)) {
                throw new IllegalArgumentException("[Torsarel API] Namespace '" + namespace + "' not registered!");
            }

            List<?> modList = API.CodeRegisteredMods.get(namespace);

            if (modList == null) {
                throw new IllegalStateException("[Torsarel API] Mod list for namespace '" + namespace + "' is null!");
            }

            // The size must be at least 2 for index 1 to exist. Index 2, the path list read by
            // listResources, is not checked here.
            if (modList.size() <= 1) {
                throw new IndexOutOfBoundsException("[Torsarel API] Mod list for namespace '" + namespace + "' is too small!");
            }

            // A value that is not a HashMap fails the cast and also ends in the catch below.
            return (HashMap) API.CodeRegisteredMods.get(namespace).get(1);
        } catch (Exception e) {
            // Only the exception text is logged, without a stack trace.
            LOGGER.error("[Torsarel API] Failed to access RegisteredMods: {}", String.valueOf(e));
        }
        return null;
    }
}
