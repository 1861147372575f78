// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplatePool {
    /** A pool named by its id, as a reference to the template pool registry (bound when the pool is loaded). */
    public static final Codec<Holder<StructureTemplatePool>> CODEC = ResourceLocation.CODEC.xmap(
            id -> Holder.Reference.createStandAlone(ResourceKey.create(Registries.TEMPLATE_POOL, id)),
            holder -> holder.unwrapKey().orElseThrow().location());
}
