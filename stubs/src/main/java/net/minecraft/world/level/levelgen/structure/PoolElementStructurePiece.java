// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;

/** A piece placed from a template pool element; here named by the element's template location. */
public class PoolElementStructurePiece extends StructurePiece {
    private final ResourceLocation element;

    /**
     * position is ignored here; the game keeps it.
     */
    public PoolElementStructurePiece(ResourceLocation element, BlockPos position, Rotation rotation, BoundingBox boundingBox) {
        super(boundingBox, rotation);
        this.element = element;
    }

    public ResourceLocation getElement() { return element; }

    @Override public String toString() { return "Pool element piece " + element + " at " + boundingBox; }
}
