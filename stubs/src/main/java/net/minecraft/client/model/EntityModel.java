// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
