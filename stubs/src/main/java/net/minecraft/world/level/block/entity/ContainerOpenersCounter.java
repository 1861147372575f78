// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ContainerOpenersCounter {
    private int openCount;

    protected abstract void onOpen(Level level, BlockPos pos, BlockState state);
    protected abstract void onClose(Level level, BlockPos pos, BlockState state);
    protected abstract void openerCountChanged(Level level, BlockPos pos, BlockState state, int count, int openCount);
    protected abstract boolean isOwnContainer(Player player);

    /**
     * Unlike the game, the first opener here sends no game event and schedules no recheck of
     * nearby players.
     */
    public void incrementOpeners(Player player, Level level, BlockPos pos, BlockState state) {
        int previous = openCount++;
        if (previous == 0) onOpen(level, pos, state);
        openerCountChanged(level, pos, state, previous, openCount);
    }

    public void decrementOpeners(Player player, Level level, BlockPos pos, BlockState state) {
        int previous = openCount--;
        if (openCount == 0) onClose(level, pos, state);
        openerCountChanged(level, pos, state, previous, openCount);
    }

}
