// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public enum TerrainAdjustment {
    NONE, BURY, BEARD_THIN, BEARD_BOX, ENCAPSULATE;

    public static final Codec<TerrainAdjustment> CODEC = Codec.STRING.comapFlatMap(name -> {
        for (TerrainAdjustment adjustment : values()) if (adjustment.name().toLowerCase().equals(name)) return DataResult.success(adjustment);
        return DataResult.error(() -> "Unknown element name:" + name);
    }, adjustment -> adjustment.name().toLowerCase());
}
