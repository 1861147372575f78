// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLLoader {
    private static Dist dist = Dist.CLIENT;

    public static Dist getDist() { return dist; }

    /** Set by the stand-in loader: the physical side the game runs on. */
    public static void setDist(Dist side) { dist = side; }
}
