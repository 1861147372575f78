// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        public static final Codec<Types> CODEC = Codec.STRING.comapFlatMap(name -> {
            for (Types type : values()) if (type.name().equals(name)) return DataResult.success(type);
            return DataResult.error(() -> "Unknown element name:" + name);
        }, Types::name);
    }
}
