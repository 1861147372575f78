// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class GenerationStep {
    public enum Decoration {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS, UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION;

        public static final Codec<Decoration> CODEC = Codec.STRING.comapFlatMap(name -> {
            for (Decoration step : values()) if (step.name().toLowerCase().equals(name)) return DataResult.success(step);
            return DataResult.error(() -> "Unknown element name:" + name);
        }, step -> step.name().toLowerCase());
    }
}
