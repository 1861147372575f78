// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    /** The block item of each block, filled by BlockItem. */
    public static final Map<Block, BlockItem> BY_BLOCK_ITEM = new HashMap<>();
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        this.createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(values -> new BlockState(this, values));
        this.registerDefaultState(this.stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { }

    protected final void registerDefaultState(BlockState state) { this.defaultBlockState = state; }

    public final BlockState defaultBlockState() { return defaultBlockState; }

    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    @Override public BlockState rotate(BlockState state, Rotation rotation) { return super.rotate(state, rotation); }

    @Override public BlockState mirror(BlockState state, Mirror mirror) { return super.mirror(state, mirror); }

    // NeoForge's IBlockExtension fire hooks
    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return false; }
    /**
     * These hooks report nothing as flammable here, whereas NeoForge's defaults look the values up
     * in the fire block's burn and ignite odds.
     */
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    @Override public Item asItem() { return BY_BLOCK_ITEM.containsKey(this) ? BY_BLOCK_ITEM.get(this) : Items.AIR; }

    /**
     * Gives the registry id as text, falling back to the class name, unlike Minecraft, whose
     * getName returns a translatable component.
     */
    public String getName() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id != null ? id.toString() : getClass().getSimpleName();
    }

    @Override public String toString() { return "Block{" + getName() + "}"; }
}
