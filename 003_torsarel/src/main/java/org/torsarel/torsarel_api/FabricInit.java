package org.torsarel.torsarel_api;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric entry point; passes "fabric" so Torsarel_api.Init knows which loader started it.
 */
public class FabricInit implements ModInitializer
{

    @Override
    public void onInitialize()
    {
        Torsarel_api.Init("fabric");
    }
}
