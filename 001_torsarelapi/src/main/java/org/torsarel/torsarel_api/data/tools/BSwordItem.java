/*
 * Builds a sword from a BToolTier, adding a main-hand reach modifier derived from the tier's
 * optional custom reach.
 */
package org.torsarel.torsarel_api.data.tools;

import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

import org.torsarel.torsarel_api.LoaderCompat;
import org.slf4j.Logger;

public class BSwordItem extends SwordItem {
    public static final Logger LOGGER = LogUtils.getLogger();

    public BToolTier tier;

    public BSwordItem(String modId, String itemId, BToolTier tier, Item.Properties properties) {
        // The attributes use zero extra damage and speed, plus an ADD_VALUE modifier named
        // itemId_reach under modId; with a custom reach of 5.0 it adds 5.0 - 3 = 2.0, and with
        // none it adds 0.0.
        super(tier, properties
                .attributes(SwordItem.createAttributes(
                        tier, 0, 0f
                ).withModifierAdded(
                    LoaderCompat.ENTITY_REACH_ATTRIBUTE(),
                    new AttributeModifier(
                            LoaderCompat.createResourceLocation(modId, itemId + "_reach"),
                            tier.CUSTOM_ENTITY_REACH_DISTANCE.map(aDouble -> aDouble - 3).orElse(0.0),
                            AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                )
        );
        // Keeps the tier on the item for later reads.
        this.tier = tier;
    }
}
