/*
 * Deprecated Item base; only the properties argument reaches Item, while modid and name are not
 * passed on.
 */
package org.torsarel.torsarel_api.data;

import net.minecraft.world.item.Item;

@Deprecated
public abstract class BItem extends Item {
    public BItem(String modid, String name, Properties properties) {
        super(properties);
    }

}
