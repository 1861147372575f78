package org.torsarel.torsarel_api.data.items;

import net.minecraft.world.item.Item;

//        This item is recommended to use for classes extends
//        `net.minecraft.world.item.Item`
//        But it's not necessary to use this class
public abstract class BItem extends Item {
    /**
     * The wrapper is unwrapped here, so setters applied to it after construction have no effect on
     * this item.
     */
    public BItem(BItemProperties properties) {
        super(properties.build());
    }
}
