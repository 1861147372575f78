// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public class ConstantHeight extends HeightProvider {
    public static final Codec<ConstantHeight> CODEC = VerticalAnchor.CODEC.xmap(ConstantHeight::new, ConstantHeight::getValue);
    private final VerticalAnchor value;

    private ConstantHeight(VerticalAnchor value) { this.value = value; }

    public VerticalAnchor getValue() { return value; }
    @Override public int sample(RandomSource random, WorldGenerationContext context) { return value.resolveY(context); }
    @Override public String toString() { return value.kind() + " " + value.value(); }
}
