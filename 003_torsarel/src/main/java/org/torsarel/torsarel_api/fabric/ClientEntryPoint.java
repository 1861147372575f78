/*
 * Fabric client entry point; its startup hook runs no code on client launch.
 */
package org.torsarel.torsarel_api.fabric;

import net.fabricmc.api.ClientModInitializer;

public class ClientEntryPoint implements ClientModInitializer
{
    @Override
    public void onInitializeClient()
    {
    }
}
