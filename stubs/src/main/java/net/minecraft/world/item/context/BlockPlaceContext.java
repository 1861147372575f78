// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Where and how a player places a block: the direction the player faces and looks. */
public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final BlockPos clickedPos;
    private final Direction horizontalDirection;
    private final Direction nearestLookingDirection;

    public BlockPlaceContext(Level level, Player player, BlockPos clickedPos, Direction horizontalDirection, Direction nearestLookingDirection) {
        this.level = level;
        this.player = player;
        this.clickedPos = clickedPos;
        this.horizontalDirection = horizontalDirection;
        this.nearestLookingDirection = nearestLookingDirection;
    }

    public Level getLevel() { return level; }
    public Player getPlayer() { return player; }
    public Direction getHorizontalDirection() { return horizontalDirection; }
    public Direction getNearestLookingDirection() { return nearestLookingDirection; }
}
