// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }

    public float defaultDestroyTime() { return properties.destroyTime; }
    public boolean isAirBlock() { return properties.isAir; }

    public static class Properties {
        float destroyTime;
        boolean isAir;

        public static Properties of() { return new Properties(); }

        public Properties destroyTime(float destroyTime) { this.destroyTime = destroyTime; return this; }
        // what the game does with these is not played here
        public Properties explosionResistance(float resistance) { return this; }
        public Properties jumpFactor(float jumpFactor) { return this; }
        public Properties ignitedByLava() { return this; }
        public Properties liquid() { return this; }
        public Properties sound(SoundType soundType) { return this; }
        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { return this; }
        public Properties noOcclusion() { return this; }
        public Properties air() { this.isAir = true; return this; }
    }
}
