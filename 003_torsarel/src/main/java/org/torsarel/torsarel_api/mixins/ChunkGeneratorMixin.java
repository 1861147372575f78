/*
 * Mixin into the chunk generator's createReferences that swaps the int constant 8 for the value
 * returned by m_62488_ on ChunkStatus.f_62316_.
 */
package org.torsarel.torsarel_api.mixins;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(ChunkGenerator.class)
public abstract class ChunkGeneratorMixin {

    /**
     * At most five occurrences of 8 may match, and each one reads the value again rather than
     * caching it.
     */
    @ModifyConstant(method = "createReferences", constant = @Constant(intValue = 8), allow = 5)
    private int jigsawfix$referenceRadius(int original) {
        return ChunkStatus.f_62316_.m_62488_();
    }
}
