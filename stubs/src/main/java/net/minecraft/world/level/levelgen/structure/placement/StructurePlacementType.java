// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;

public interface StructurePlacementType<SP extends StructurePlacement> {
    MapCodec<SP> codec();
}
