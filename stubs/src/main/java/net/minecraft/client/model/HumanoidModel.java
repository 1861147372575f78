// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
}
