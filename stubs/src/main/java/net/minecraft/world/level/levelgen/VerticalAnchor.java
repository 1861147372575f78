// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/** A height: absolute, above the bottom or below the top of the world. */
public record VerticalAnchor(String kind, int value) {
    public static final Codec<VerticalAnchor> CODEC = Codec.of(json -> {
        if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            for (String kind : new String[]{"absolute", "above_bottom", "below_top"}) {
                if (object.has(kind) && object.get(kind).isJsonPrimitive() && object.get(kind).getAsJsonPrimitive().isNumber()) return DataResult.success(new VerticalAnchor(kind, object.get(kind).getAsInt()));
            }
        }
        return DataResult.error(() -> "Not a vertical anchor: " + json);
    });

    public int resolveY(WorldGenerationContext context) {
        return switch (kind) {
            case "above_bottom" -> context.getMinGenY() + value;
            case "below_top" -> context.getGenDepth() - 1 + context.getMinGenY() - value;
            default -> value;
        };
    }
}
