/*
 * Abstract block that creates a SimpleChestBlockEntity carrying a title, and passes that entity to
 * the player when used. When replaced by a different block, it hands any inventory entity to
 * class_1264.method_5451. Subclasses must supply the entity type through getBlockEntityType, which
 * newBlockEntity uses for each new entity.
 */
package org.torsarel.torsarel_api.data.blocks;

import com.mojang.logging.LogUtils;

import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;

import org.torsarel.torsarel_api.data.BText;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public abstract class SimpleChestBlock extends BBlock implements class_2343 {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Passed to every entity this block creates. The two shorter constructors set it to the
     * literal "Simple Chest".
     */
    private final BText inventoryTitle;

    public SimpleChestBlock() {
        super(new BBlockProperties());
        this.inventoryTitle = BText.literal("Simple Chest");

    }

    public SimpleChestBlock(BBlockProperties properties) {
        super(properties);
        this.inventoryTitle = BText.literal("Simple Chest");
    }

    public SimpleChestBlock(BBlockProperties properties, BText title) {
        super(properties);
        this.inventoryTitle = title;
    }

    @Override
    public BRotation getRotationType() {
        return BRotation.HORIZONTAL;
    }


    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Delegates so the entity construction lives in one overridable method.
        return newBlockEntity(pos, state);
    }


    public class_2586 newBlockEntity(class_2338 blockPos, class_2680 state) {
        return new SimpleChestBlockEntity(getBlockEntityType(), blockPos, state, inventoryTitle);
    }

    public abstract class_2591<?> getBlockEntityType();

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        LOGGER.info("[Torsarel API] onUse");
        // The lookup and the player call run only when world.field_9236 is false. The returned
        // result is derived from the same flag.
        if (!world.field_9236) {
            class_2586 entity = world.method_8321(pos);
            // Skips silently when there is no entity at pos or it is another type.
            if (entity instanceof SimpleChestBlockEntity chest) {
                LOGGER.info("[Torsarel API] entity instanceof SimpleChestBlockEntity");
                player.method_17355(chest);
            }
        }

        return class_1269.method_29236(world.field_9236);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Runs only when the block itself changes, not just its state. The super call sits inside
        // this branch too, so state-only changes skip it.
        if (!state.method_27852(newState.method_26204())) {
            class_2586 entity = world.method_8321(pos);
            if (entity instanceof class_1263 inventory) {
                class_1264.method_5451(world, pos, inventory);
            }

            super.method_9536(state, world, pos, newState, moved);
        }
    }
}
