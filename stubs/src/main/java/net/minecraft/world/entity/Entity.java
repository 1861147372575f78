// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType<?> type;

    public Entity(EntityType<? extends Entity> type, Level level) {
        this.type = type;
    }

    public EntityType<?> getType() { return type; }
    public Component getName() { return Component.translatable(type.getDescriptionId()); }
}
