// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent EMPTY = register("intentionally_empty");
    public static final SoundEvent CHEST_OPEN = register("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = register("block.chest.close");

    private static SoundEvent register(String name) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name)); }
}
