package org.torsarel.torsarel_api.mixins;

import com.mojang.logging.LogUtils;

import java.util.Arrays;

import net.minecraft.world.level.chunk.ChunkStatus;

import org.torsarel.torsarel_api.API;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(ChunkStatus.class)
public abstract class ChunkStatusMixin {

    private static final int RADIUS = 32;

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Replaces the first constant 8 in the static block with the configured structures radius (default RADIUS)
     */

    @ModifyConstant(method = "<clinit>", constant = @Constant(intValue = 8, ordinal = 0), require = 1)
    private static int jigsawfix$structureReferencesRange(int original) {
        // Falls back to RADIUS (32) when the config key is absent.
        return API.getValueManually("TorsarelAPI.toml", "StructuresRadius", RADIUS).intValue();
    }

    /**
     * Extends the ImmutableList varargs array in the static block by the radius beyond 8
     */

    @ModifyArg(
            method = "<clinit>",
            at = @At(
                    remap = false,
                    value = "INVOKE",
                    target = "Lcom/google/common/collect/ImmutableList;of(" +
                            "Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;" +
                            "Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;[Ljava/lang/Object;" +
                            ")" +
                            "Lcom/google/common/collect/ImmutableList;"
            ),
            index = 12, // index of the hidden array argument
            require = 1
    )
    private static Object[] jigsawfix$extendStructureStartsRing(Object[] others) {
        // Number of entries needed beyond the original range of 8
        int extra = Math.max(0, ChunkStatus.f_62316_.m_62488_() - 8);
        // copyOf keeps the existing entries and leaves the new tail null until the loop below
        // fills it.
        Object[] extended = Arrays.copyOf(others, others.length + extra);

        // Fill the new entries with the same status
        for (int i = others.length; i < extended.length; i++) {
            extended[i] = ChunkStatus.f_62315_;
        }
        // Returning a longer varargs array lengthens the list built in the static block to match
        // the enlarged range.
        return extended;
    }
}
