package org.torsarel.torsarel_api;

import net.minecraftforge.fml.common.Mod;

@Mod("torsarel_api")
public class ForgeInit
{
    /**
     * Forge builds this class for mod id "torsarel_api"; the constructor runs the shared Init with
     * "forge".
     */
    public ForgeInit()
    {
        Torsarel_api.Init("forge");
    }
}
