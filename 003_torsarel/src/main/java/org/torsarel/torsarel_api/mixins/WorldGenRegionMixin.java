/*
 * Guards the lookups of a world-generation region. For block state, fluid state, block entity and
 * difficulty queries, a position whose chunk coordinates fail m_7232_ gets a default answer and
 * never reaches the original method. getChunk is replaced outright. When m_7232_ passes, it serves
 * the chunk from the region's own list. Otherwise it returns null or, when a non-null chunk is
 * required, asks the server level and falls back to an empty chunk. The shadowed fields supply the
 * level, the chunk list, the list's origin and its row width.
 */
package org.torsarel.torsarel_api.mixins;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.EmptyLevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WorldGenRegion.class)
public abstract class WorldGenRegionMixin {

    /**
     * Server level used for the fallback difficulty and for chunks that the region's list cannot
     * supply.
     */
    @Shadow
    @Final
    private ServerLevel f_9479_;

    /**
     * Flat chunk list indexed row by row from the origin in f_9487_, with each row f_9478_ entries
     * wide.
     */
    @Shadow
    @Final
    private List<ChunkAccess> f_9475_;

    @Shadow
    @Final
    private ChunkPos f_9487_;

    @Shadow
    @Final
    private int f_9478_;

    /**
     * Every injection below treats a false result for a pair of chunk coordinates as the signal to
     * skip the original lookup.
     */
    @Shadow
    public abstract boolean m_7232_(int x, int z);

    @Inject(
            method = "getBlockState",
            at = {@At(value = "HEAD")},
            cancellable = true
    )
    private void agrek$safeGetBlockState(BlockPos pos, CallbackInfoReturnable<BlockState> cir) {
        // Shifting block coordinates right by 4 gives chunk coordinates and floors negatives, so x
        // = 31 gives 1 and x = -1 gives -1.
        if (!m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) {
            // Setting a return value in this cancellable HEAD injection cancels the original
            // method and returns the default state of Blocks.f_50016_ instead.
            cir.setReturnValue(Blocks.f_50016_.m_49966_());
        }
    }

    @Inject(
            method = "getFluidState",
            at = {@At(value = "HEAD")},
            cancellable = true
    )
    private void agrek$safeGetFluidState(BlockPos pos, CallbackInfoReturnable<FluidState> cir) {
        if (!m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) {
            cir.setReturnValue(Fluids.f_76191_.m_76145_());
        }
    }

    @Inject(
            method = "getBlockEntity",
            at = {@At(value = "HEAD")},
            cancellable = true
    )
    private void agrek$safeGetBlockEntity(BlockPos pos, CallbackInfoReturnable<BlockEntity> cir) {
        if (!m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) {
            cir.setReturnValue(null);
        }
    }

    @Inject(
            method = "getCurrentDifficultyAt",
            at = {@At(value = "HEAD")},
            cancellable = true
    )
    private void agrek$safeGetCurrentDifficultyAt(BlockPos pos, CallbackInfoReturnable<DifficultyInstance> cir) {
        if (!m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) {
            // The difficulty is built from the level's own values, with 0L as the third argument
            // because no chunk is read for this position.
            cir.setReturnValue(new DifficultyInstance(f_9479_.m_46791_(), f_9479_.m_46468_(), 0L, f_9479_.m_46940_()));
        }
    }

    /**
     * Every path below sets a return value, so the original getChunk never runs.
     */
    @Inject(
            method = "getChunk(IILnet/minecraft/world/level/chunk/ChunkStatus;Z)Lnet/minecraft/world/level/chunk/ChunkAccess;",
            at = @At("HEAD"),
            cancellable = true
    )
    private void agrek$safeGetChunk(int x, int z, ChunkStatus status, boolean requireNonNull, CallbackInfoReturnable<ChunkAccess> cir) {
        if (m_7232_(x, z)) {
            int i = x - this.f_9487_.f_45578_;
            int j = z - this.f_9487_.f_45579_;

            // Example: with origin (10, 20) and width 5, chunk (12, 21) gives i = 2 and j = 1, so
            // the index is 2 + 1 * 5 = 7.
            ChunkAccess chunk = this.f_9475_.get(i + j * this.f_9478_);
            // A null slot falls through to the same handling as a chunk that fails m_7232_.
            if (chunk != null) {
                cir.setReturnValue(chunk);
                return;
            }
        }

        // Without requireNonNull the level is not consulted, so null comes back even if the level
        // holds the chunk.
        if (!requireNonNull) {
            cir.setReturnValue(null);
        } else {
            // The level is asked with false as the last argument, and its answer is used whenever
            // it is non-null.
            ChunkAccess levelChunk = this.f_9479_.m_6522_(x, z, status, false);
            if (levelChunk != null) {
                cir.setReturnValue(levelChunk);
            } else {
                // If the level also yields null, a new empty chunk with the plains biome is
                // returned, so a caller that requires non-null never receives null.
                Holder<Biome> plains = this.f_9479_.m_9598_().m_175515_(Registries.f_256952_).m_246971_(Biomes.f_48202_);
                cir.setReturnValue(new EmptyLevelChunk(this.f_9479_, new ChunkPos(x, z), plains));
            }
        }
    }
}
