// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A plain flat world: stone below the surface height, air from it up. */
public class Level implements LevelHeightAccessor, BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final int surfaceY;

    public Level(ResourceKey<Level> dimension, boolean isClientSide, int surfaceY) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.surfaceY = surfaceY;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * Returns null here even for a server-side level, where Minecraft gives the running server.
     */
    public MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return null; }
    public int getSeaLevel() { return 63; }
    @Override public int getMinBuildHeight() { return -64; }
    @Override public int getHeight() { return 384; }
    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos.getY()) && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000; }
    /**
     * Any in-bounds position counts as loaded, while Minecraft also needs its chunk to be loaded.
     */
    public boolean isLoaded(BlockPos pos) { return isInWorldBounds(pos); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.VOID_AIR.defaultBlockState();
        return pos.getY() < surfaceY ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /** Plays nothing here; a caller that wants to hear it overrides this. */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }
}
