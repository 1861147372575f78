package org.torsarel.torsarel_api.data.sounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This class is used to play sounds when a container is opened or closed like ChestBlockEntity in Minecraft
 */
public class BContainerSound {
	private final SoundEvent openSound, closeSound;
	private ContainerOpenersCounter openersCounter;

	/**
	 * Either sound may be null; the play methods then stay silent for that event.
	 */
	public BContainerSound(SoundEvent openSound, SoundEvent closeSound) {
		this.openSound = openSound;
		this.closeSound = closeSound;
		// The counter calls onOpen only when the opener count rises from zero and onClose when it
		// returns to zero, so several viewers cause one sound each way.
		this.openersCounter = new ContainerOpenersCounter() {
			@Override
			protected void onOpen(Level level, BlockPos blockPos, BlockState blockState) {
				BContainerSound.this.playOpenSound(level, blockPos);
			}

			@Override
			protected void onClose(Level level, BlockPos blockPos, BlockState blockState) {
				BContainerSound.this.playCloseSound(level, blockPos);
			}

			@Override
			protected void openerCountChanged(Level level, BlockPos blockPos, BlockState blockState, int count, int openCount) {
				// Nothing to do
			}

			// Returning false means the vanilla periodic recount finds no viewers of this
			// container, which resets the count to zero and can trigger onClose.
			@Override
			protected boolean isOwnContainer(Player player) {
				return false;
			}
		};
	}

	/**
	 * Each open must be matched by exactly one onClose call, or the count and sounds drift.
	 */
	public void onOpen(Player playerEntity, Level world, BlockPos pos, BlockState state) {
		this.openersCounter.incrementOpeners(playerEntity, world, pos, state);
	}

	public void onClose(Player playerEntity, Level world, BlockPos pos, BlockState state) {
		this.openersCounter.decrementOpeners(playerEntity, world, pos, state);
	}

	/**
	 * Play open sound
	 * @param world world
	 * @param pos block position
	 */
	private void playOpenSound(Level world, BlockPos pos) {
		if (openSound == null) return;
		// A null player sends the sound to everyone nearby, including the opener; volume 0.5 and
		// pitch 1.0 match chest sounds.
		world.playSound(null, pos, this.openSound, SoundSource.BLOCKS, 0.5f, 1.0f);
	}

	/**
	 * Play close sound
	 * @param world world
	 * @param pos block position
	 */
	private void playCloseSound(Level world, BlockPos pos) {
		if (closeSound == null) return;
		world.playSound(null, pos, this.closeSound, SoundSource.BLOCKS, 0.5f, 1.0f);
	}
}
