// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    private final Item item;
    private int count;

    private ItemStack(Void unused) { this.item = null; this.count = 0; }

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    @Override public String toString() { return getCount() + " " + getItem(); }
}
