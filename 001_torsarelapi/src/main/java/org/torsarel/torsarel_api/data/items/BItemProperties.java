/*
 * Wraps a Minecraft Item.Properties for chained configuration; build() hands back the wrapped
 * object.
 */
package org.torsarel.torsarel_api.data.items;

import net.minecraft.world.item.Item;

public class BItemProperties {
    private Item.Properties properties = new Item.Properties();

    public BItemProperties() { }
    public BItemProperties(Item.Properties properties) {
        this.properties = properties;
    }

    public Item.Properties build() {
        return this.properties;
    }

    public BItemProperties setDurability(int durability) {
        // Stores the value durability() returns, then returns this so setters chain.
        this.properties = properties.durability(durability);
        return this;
    }
}
