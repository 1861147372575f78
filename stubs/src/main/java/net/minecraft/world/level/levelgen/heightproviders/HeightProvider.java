// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public abstract class HeightProvider {
    /** A vertical anchor directly (a constant height), or {"type": "minecraft:constant", "value": anchor}. */
    public static final Codec<HeightProvider> CODEC = Codec.of(json -> {
        if (json != null && json.isJsonObject() && json.getAsJsonObject().has("type")) {
            String type = json.getAsJsonObject().get("type").getAsString();
            // Other game types, such as uniform, fail here.
            if (!type.equals("minecraft:constant") && !type.equals("constant")) return com.mojang.serialization.DataResult.error(() -> "Unknown height provider type: " + type);
            return ConstantHeight.CODEC.fieldOf("value").codec().decodeJson(json).map(height -> (HeightProvider) height);
        }
        return ConstantHeight.CODEC.decodeJson(json).map(height -> (HeightProvider) height);
    });

    public abstract int sample(RandomSource random, WorldGenerationContext context);
}
