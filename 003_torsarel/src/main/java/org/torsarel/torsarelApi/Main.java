/*
 * Declares a Forge mod with the id torsarel_api, whose constructor does nothing.
 */
package org.torsarel.torsarelApi;

import net.minecraftforge.fml.common.Mod;

@Mod("torsarel_api")
public class Main
{
    /**
     * Holds the same id string as the annotation.
     */
    public static final String MODID = "torsarel_api";

    public Main()
    {

    }
}
