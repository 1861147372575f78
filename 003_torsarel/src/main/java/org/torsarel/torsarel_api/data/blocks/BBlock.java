/*
 * Block whose shape, drops, fire behaviour and menu flag come from a BBlockProperties kept for the
 * block's lifetime. Its facing handling is picked by getRotationType, which subclasses can
 * override. The constructor passes the built vanilla properties up, stores the rotation type and
 * sets NORTH on whichever facing property was registered. Placement, rotation and mirroring then
 * read or write only that property. Right-clicks go through m_6227_ to interact, the hook
 * subclasses override.
 */
package org.torsarel.torsarel_api.data.blocks;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.torsarel.torsarel_api.data.generator.BlockDataGenInfo;
import org.torsarel.torsarel_api.data.menus.BMenuProvider;

public class BBlock extends Block {
    private BBlockProperties properties;

    /**
     * Limited to the four horizontal directions, while FACING below also allows up and down.
     */
    public static final DirectionProperty HORIZONTAL_FACING = HorizontalDirectionalBlock.f_54117_;
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    /**
     * getRotationType must return the same value on every call, since it decides both the
     * registered property and the one set in the default state and at placement.
     */
    private final BRotation rotationType;
    
    public BBlock(BBlockProperties properties) {
        super(properties.build());
        this.properties = properties;
        this.rotationType = getRotationType();

        // Default state faces north
        BlockState defaultState = f_49792_.m_61090_();
        // A block with NONE registers no facing property, so its default state is left as it was.
        switch (this.rotationType) {
            case HORIZONTAL:
                defaultState = defaultState.m_61124_(HORIZONTAL_FACING, Direction.NORTH);
                break;
            case DIRECTIONAL:
                defaultState = defaultState.m_61124_(FACING, Direction.NORTH);
                break;
        }
        m_49959_(defaultState);
    }

    public VoxelShape m_5940_(BlockState blockState, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A null shape falls back to the full block.
        return this.properties.shape != null ? this.properties.shape : Shapes.m_83144_();
    }

    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // A non-empty drop list replaces the loot-table result and is copied, so the addAll below
        // never grows the stored list; e.g. drop [A] and extra_drop [B] give [A, B], while an
        // empty drop gives the loot-table stacks plus B.
        List<ItemStack> stacks = this.properties.drop != null && !this.properties.drop.isEmpty() ? new ArrayList<>(this.properties.drop) : super.m_49635_(state, builder);
        if (this.properties.extra_drop != null && !this.properties.extra_drop.isEmpty()) {
            stacks.addAll(this.properties.extra_drop);
        }
        
        return stacks;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Register all properties
        super.m_7926_(builder);
        // Reads the method, not rotationType, because the superclass constructor runs this before
        // that field is assigned, and a switch on the still-null field would throw.
        switch (getRotationType()) {
            case HORIZONTAL:
                builder.m_61104_(new Property[]{HORIZONTAL_FACING});
                break;
            case DIRECTIONAL:
                builder.m_61104_(new Property[]{FACING});
                break;
        }
    }

    public BRotation getRotationType() { 
        return BRotation.NONE; 
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState defaultState = super.m_5573_(context);
        // A null result means placement is refused, so it is passed on unchanged.
        if (defaultState == null) return null;

        BlockState resultState = defaultState;

        switch (this.rotationType) {
            case HORIZONTAL:
                // The block takes the opposite of the direction the context reports, e.g. a
                // reported north gives a south-facing block.
                resultState = defaultState.m_61124_(HORIZONTAL_FACING, context.m_8125_().m_122424_());
                break;
            case DIRECTIONAL:
                resultState = defaultState.m_61124_(FACING, context.m_7820_().m_122424_());
                break;
            default:
                resultState = defaultState;
                break;
        }

        return resultState;
    }

    public BlockState m_6843_(BlockState state, Rotation rot) {
        return switch (this.rotationType) {
            // Turns the stored facing by the rotation; blocks without a facing property come back
            // unchanged.
            case HORIZONTAL -> state.m_61124_(HORIZONTAL_FACING, rot.m_55954_(state.m_61143_(HORIZONTAL_FACING)));
            case DIRECTIONAL -> state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
            default -> state;
        };
    }


    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return switch (this.rotationType) {
            // Converts the mirror into the rotation it equals for the current facing and applies
            // that to the state.
            case HORIZONTAL -> state.m_60717_(mirror.m_54846_(state.m_61143_(HORIZONTAL_FACING)));
            case DIRECTIONAL -> state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
            default -> state;
        };
    }

    public boolean isFlammable(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
        return properties.isFlammable();
    }

    public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
        // The stored values apply only when flammable, e.g. the defaults of 20 and 5 become 0 and
        // 0 for a non-flammable block.
        return properties.isFlammable() ? properties.getFlammability() : 0;
    }

    public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
        return properties.isFlammable() ? properties.getFireSpreadSpeed() : 0;
    }

    /**
     * Returns a fresh default description on each call; subclasses can override it to supply their
     * own.
     */
    public BlockDataGenInfo getDataGenInfo() {
        return new BlockDataGenInfo();
    }

    @Override
    public InteractionResult m_6227_(
            BlockState blockstate,
            Level world,
            BlockPos pos,
            Player entity,
            InteractionHand hand,
            BlockHitResult hit) {
        // Delegates so subclasses can override interact instead of this vanilla method.
        return interact(blockstate, world, pos, entity, hand, hit);
    }

    /**
     * Only the server opens a menu; a block without a menu passes, so the held item is used.
     */
    public InteractionResult interact(
            BlockState blockstate,
            Level world,
            BlockPos pos,
            Player entity,
            InteractionHand hand,
            BlockHitResult hit) {

        // open menu (if any) on server
        if (properties.hasMenu() && !world.f_46443_ && 
                entity instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5893_(new BMenuProvider(properties.getMenuTitle()) {
                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
                    FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
                    extraData.m_130064_(pos);
                    
                    return null;
                }
            });
        }

        // The result follows hasMenu alone, on client and server alike, whether or not a menu
        // opened.
        return properties.hasMenu() ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
