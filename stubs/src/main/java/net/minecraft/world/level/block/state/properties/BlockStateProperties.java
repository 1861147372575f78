// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final DirectionProperty FACING = DirectionProperty.create("facing", d -> true);
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing", Direction::isHorizontal);
}
