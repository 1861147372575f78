// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface StructurePlacementType<SP extends StructurePlacement> {
    /**
     * Only random_spread is registered; the game also registers concentric_rings.
     */
    StructurePlacementType<RandomSpreadStructurePlacement> RANDOM_SPREAD = register("random_spread", RandomSpreadStructurePlacement.CODEC);

    MapCodec<SP> codec();

    private static <SP extends StructurePlacement> StructurePlacementType<SP> register(String name, MapCodec<SP> codec) {
        return Registry.register(BuiltInRegistries.STRUCTURE_PLACEMENT, ResourceLocation.withDefaultNamespace(name), () -> codec);
    }
}
