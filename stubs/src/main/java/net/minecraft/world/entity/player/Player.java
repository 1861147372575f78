// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>("entity.minecraft.player");
    private final Inventory inventory = new Inventory(this);
    private final String name;

    public Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    @Override public Component getName() { return Component.literal(name); }

    /** Shows the message to the player; here it is handed to whoever overrides this. */
    public void sendSystemMessage(Component message) { }
}
