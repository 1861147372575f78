/*
 * An event that carries a structure's pieces, name, block position and occupied chunks, all set
 * once in the constructor.
 */
package org.torsarel.torsarel_api.events;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.neoforged.bus.api.Event;

public class onStructureSpawned extends Event {

	private final List<StructurePiece> pieces;
	private final String structureName;
	private final BlockPos blockPos;
	private final List<ChunkPos> occupiedChunks;


	/**
	 * Stores the given lists by reference without copying, so the getters return those same lists
	 * and changes made through them are visible to anyone holding them.
	 */
	public onStructureSpawned(List<StructurePiece> pieces, String structureName, BlockPos blockPos, List<ChunkPos> occupiedChunks) {
		this.pieces = pieces;
		this.structureName = structureName;
		this.blockPos = blockPos;
		this.occupiedChunks = occupiedChunks;
	}

	public List<StructurePiece> getPieces() {
		return this.pieces;
	}

	public String getStructureName() {
		return this.structureName;
	}

	public BlockPos getBlockPos() {
		return this.blockPos;
	}

	public List<ChunkPos> getOccupiedChunks() {
		return this.occupiedChunks;
	}
}
