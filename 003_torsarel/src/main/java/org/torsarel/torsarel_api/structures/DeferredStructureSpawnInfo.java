/*
 * Holds a position, rotation and name for a deferred structure spawn in public mutable fields. The
 * constructor always overwrites the field defaults, so a null position argument leaves spawnPos
 * null.
 */
package org.torsarel.torsarel_api.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;

public class DeferredStructureSpawnInfo {
    public DeferredStructureSpawnInfo(BlockPos _pos, Rotation _rot, String _name){
        this.spawnPos = _pos;
        this.name = _name;
        this.rotation = _rot;
    }
    public BlockPos spawnPos = null;
    public Rotation rotation = Rotation.NONE;
    public String name = "";
}
