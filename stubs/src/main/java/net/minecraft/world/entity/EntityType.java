// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.entity;

/**
 * Defines only three types, each holding nothing but a description id.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Entity> PIG = new EntityType<>("entity.minecraft.pig");
    public static final EntityType<Entity> FIREBALL = new EntityType<>("entity.minecraft.fireball");
    public static final EntityType<Entity> SMALL_FIREBALL = new EntityType<>("entity.minecraft.small_fireball");
    private final String descriptionId;

    public EntityType(String descriptionId) { this.descriptionId = descriptionId; }

    public String getDescriptionId() { return descriptionId; }
}
