/*
 * Public holder grouping a block position, a rotation and a name.
 */
package org.torsarel.torsarel_api.data;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;

public class DeferredStructureSpawnInfo {

    public DeferredStructureSpawnInfo(BlockPos pos, Rotation rot, String _name){
        spawnPos = pos;
        name = _name;
        rotation = rot;
    }

    /**
     * Initializers run before the constructor body, so the passed values always replace these
     * defaults.
     */
    public BlockPos spawnPos = null;
    public Rotation rotation = Rotation.NONE;
    public String name = "";
}
