// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;
    private final Rotation rotation;

    protected StructurePiece(BoundingBox boundingBox, Rotation rotation) {
        this.boundingBox = boundingBox;
        this.rotation = rotation;
    }

    public BoundingBox getBoundingBox() { return boundingBox; }
    public Rotation getRotation() { return rotation; }
    public void move(int dx, int dy, int dz) { boundingBox.move(dx, dy, dz); }
    public BlockPos getLocatorPosition() { return new BlockPos(boundingBox.getCenter()); }
}
