/*
 * Configurable block that takes its fire behaviour and optional menu from a BBlockProperties and
 * its orientation from an overridable getRotationType. The rotation type decides whether the state
 * holds a horizontal facing, a six-way facing or none. Placement, rotate and mirror all branch on
 * that same choice, so they only touch a property that exists. Right-clicking without an item goes
 * through interact, which opens a titled menu on the server when the properties ask for one.
 */
package org.torsarel.torsarel_api.data.blocks;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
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
import net.minecraft.world.phys.BlockHitResult;

import org.torsarel.torsarel_api.data.menus.BMenuProvider;

public class BBlock extends Block {
    private BBlockProperties properties;
    public static final DirectionProperty HORIZONTAL_FACING = HorizontalDirectionalBlock.FACING;
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    private final BRotation rotationType;

    public BBlock(BBlockProperties properties) {
        super(properties.build());
        this.properties = properties;
        // Cached for placement, rotation and mirroring; subclasses choose a value by overriding
        // getRotationType, which returns NONE here.
        this.rotationType = getRotationType();

        // Pins the facing of the default state to NORTH, instead of whatever value any() picks.
        BlockState defaultState = this.stateDefinition.any();
        switch (rotationType) {
            case HORIZONTAL -> defaultState = defaultState.setValue(HORIZONTAL_FACING, Direction.NORTH);
            case DIRECTIONAL -> defaultState = defaultState.setValue(FACING, Direction.NORTH);
        }
        this.registerDefaultState(defaultState);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Block's constructor builds the state definition before rotationType is assigned, so this
        // calls getRotationType directly; an override must not depend on subclass fields set in
        // its own constructor.
        switch (getRotationType()) {
            case HORIZONTAL -> builder.add(new Property[]{HORIZONTAL_FACING});
            case DIRECTIONAL -> builder.add(new Property[]{FACING});
        }
    }

    public BRotation getRotationType() {
        return BRotation.NONE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A null base state means placement is refused, and that null is passed on.
        BlockState defaultState = super.getStateForPlacement(context);
        if (defaultState == null) {
            return null;
        }
        return switch (rotationType) {
            // Faces the placer: a player looking north places a block facing south; DIRECTIONAL
            // also uses up and down, so looking down gives UP.
            case HORIZONTAL -> defaultState.setValue(HORIZONTAL_FACING, context.getHorizontalDirection().getOpposite());
            case DIRECTIONAL -> defaultState.setValue(FACING, context.getNearestLookingDirection().getOpposite());
            case NONE -> defaultState;
        };
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return switch (rotationType) {
            // Turns the stored facing, e.g. CLOCKWISE_90 takes NORTH to EAST.
            case HORIZONTAL -> state.setValue(HORIZONTAL_FACING, rotation.rotate(state.getValue(HORIZONTAL_FACING)));
            case DIRECTIONAL -> state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
            default -> state;
        };
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return switch (rotationType) {
            // Converts the mirror into a rotation for the current facing and applies it through
            // rotate: LEFT_RIGHT turns NORTH into SOUTH, while EAST or UP is left as is.
            case HORIZONTAL -> state.rotate(mirror.getRotation(state.getValue(HORIZONTAL_FACING)));
            case DIRECTIONAL -> state.rotate(mirror.getRotation(state.getValue(FACING)));
            default -> state;
        };
    }

    @Override
    public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // Empty-hand clicks are handled as a main-hand interact.
        return interact(blockstate, world, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    public InteractionResult interact(BlockState blockstate, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Menus open only on the server side and only for a ServerPlayer; the client, and blocks
        // without a menu, skip straight to the result.
        if (properties.hasMenu() && !world.isClientSide) {
            if (player instanceof ServerPlayer serverPlayer) {
                 serverPlayer.openMenu(new BMenuProvider(properties.getMenuTitle()) {
                    @Override
                    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
                        FriendlyByteBuf packetBuffer = new FriendlyByteBuf(Unpooled.buffer());
                        packetBuffer.writeBlockPos(pos);
                        return null;
                    }
                });
            }
        }
        // SUCCESS on both sides whether or not a menu opened, so every empty-hand click on this
        // block is consumed.
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Fire answers come from the properties alone and are the same for every state, position
        // and face.
        return properties.isFlammable();
    }

    @Override
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return properties.getFlammability();
    }

    @Override
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return properties.getFireSpreadSpeed();
    }
}
