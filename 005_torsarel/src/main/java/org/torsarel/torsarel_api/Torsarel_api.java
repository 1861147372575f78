/*
 * Declares the NeoForge entry class for mod id torsarel_api; it has no behavior.
 */
package org.torsarel.torsarel_api;

import net.neoforged.fml.common.Mod;

@Mod(Torsarel_api.MODID)
public class Torsarel_api {
    public static final String MODID = "torsarel_api";

}
