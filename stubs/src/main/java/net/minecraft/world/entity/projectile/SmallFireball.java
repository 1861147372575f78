// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SmallFireball extends Entity {
    public SmallFireball(Level level) { super(EntityType.SMALL_FIREBALL, level); }
}
