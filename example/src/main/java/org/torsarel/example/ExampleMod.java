/*
 * Declares the mod's registry holders as static fields and fills them with suppliers for items,
 * two blocks, two block entities, ruby armor, a sword and a creative tab; each supplier builds its
 * object only when it is called. The constructor, which NeoForge runs with the mod event bus,
 * hands every holder that bus. It then registers a structure type and a placement type with the
 * Torsarel API and builds the mod's config from an ordered map of parameters. FacingBlock and
 * RubyArmor are the custom classes the suppliers construct, and RubyArmor reads RUBY_MATERIAL and
 * MODID from the enclosing class.
 */
package org.torsarel.example;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.events.Comment;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.BRegistries;
import org.torsarel.torsarel_api.data.BEntityModel;
import org.torsarel.torsarel_api.data.BText;
import org.torsarel.torsarel_api.data.ConfigParam;
import org.torsarel.torsarel_api.data.armor.BArmorItem;
import org.torsarel.torsarel_api.data.armor.BArmorMaterial;
import org.torsarel.torsarel_api.data.blocks.BBlock;
import org.torsarel.torsarel_api.data.blocks.BBlockProperties;
import org.torsarel.torsarel_api.data.blocks.BRotation;
import org.torsarel.torsarel_api.data.blocks.SimpleChestBlockEntity;
import org.torsarel.torsarel_api.data.items.BItem;
import org.torsarel.torsarel_api.data.items.BItemProperties;
import org.torsarel.torsarel_api.data.tools.BSwordItem;
import org.torsarel.torsarel_api.data.tools.BToolTier;
import org.torsarel.torsarel_api.structures.DistanceBasedStructurePlacement;
import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;

/** A mod that uses Torsarel API: what it registers while the game loads it. */
@Mod(ExampleMod.MODID)
public class ExampleMod {
    /**
     * Namespace given to every registry holder, the sword and armor constructors, the armor
     * texture path and the config.
     */
    public static final String MODID = "example_mod";

    public static final BRegistries.Items ITEMS = BRegistries.Items.create(MODID);
    public static final BRegistries.Blocks BLOCKS = BRegistries.Blocks.create(MODID);
    public static final BRegistries.Tabs TABS = BRegistries.Tabs.create(MODID);
    public static final BRegistries.BlockEntities BLOCK_ENTITIES = new BRegistries.BlockEntities(MODID);

    /**
     * The trailing braces make an anonymous subclass of BItem; its properties set durability to
     * 250.
     */
    public static final BRegistries.Item RUBY = ITEMS.register("ruby", () -> new BItem(new BItemProperties().setDurability(250)) { });
    /**
     * The supplier builds a FacingBlock (horizontal rotation type) with destroy time 2.5,
     * flammable, flammability 30 and fire spread speed 15.
     */
    public static final BRegistries.Block MARBLE = BLOCKS.register("marble", () -> new FacingBlock(new BBlockProperties().setDestroyTime(2.5f).setFlammable(true).setFlammability(30).setFireSpreadSpeed(15)));
    /**
     * Registers an item from the MARBLE holder itself, so this field must stay below MARBLE;
     * static fields initialise in order, and placed above it, MARBLE would still be null here.
     */
    public static final BRegistries.Item MARBLE_ITEM = ITEMS.register(MARBLE);
    public static final BRegistries.Block CHEST = BLOCKS.register("chest", () -> new BBlock(new BBlockProperties(BlockBehaviour.Properties.of())));
    /**
     * Java forbids a field from reading itself by simple name in its own initializer, so the
     * lambda uses ExampleMod.SMALL_CHEST; the lambda reads the field only when it runs, which is
     * after the assignment. Both chest types are tied to the same CHEST block; this one also
     * passes a literal title and the number 9.
     */
    public static final BRegistries.BlockEntity SMALL_CHEST = BLOCK_ENTITIES.register("small_chest", CHEST, (pos, state) -> new SimpleChestBlockEntity(ExampleMod.SMALL_CHEST.getBlockEntity(), pos, state, BText.literal("Small chest"), 9));
    /**
     * Same qualified self-reference as SMALL_CHEST, but through the three-argument
     * SimpleChestBlockEntity constructor, so neither a title nor the 9 is passed.
     */
    public static final BRegistries.BlockEntity BIG_CHEST = BLOCK_ENTITIES.register("big_chest", CHEST, (pos, state) -> new SimpleChestBlockEntity(ExampleMod.BIG_CHEST.getBlockEntity(), pos, state));

    /**
     * Read by RubyArmor's constructor for both armor pieces: defense 5, toughness 1.5, enchantment
     * value 12.
     */
    public static final BArmorMaterial RUBY_MATERIAL = new BArmorMaterial("ruby").setDefense(5).setToughness(1.5f).setEnchantmentValue(12);
    /**
     * The same string goes to the registry and to RubyArmor, which hands it to BArmorItem together
     * with MODID.
     */
    public static final BRegistries.Item RUBY_HELMET = ITEMS.register("ruby_helmet", () -> new RubyArmor("ruby_helmet", ArmorItem.Type.HELMET));
    public static final BRegistries.Item RUBY_CHESTPLATE = ITEMS.register("ruby_chestplate", () -> new RubyArmor("ruby_chestplate", ArmorItem.Type.CHESTPLATE));
    /**
     * Each setAndGet call returns the tier, which allows the chain: durability 900, attack bonus
     * 6, reach 5.0.
     */
    public static final BToolTier RUBY_TIER = new BToolTier().setAndGetDurability(900).setAndGetAttackBonus(6).setAndGetReachDistance(5.0);
    /**
     * The sword is built from MODID, its name, RUBY_TIER and plain Item.Properties.
     */
    public static final BRegistries.Item RUBY_SWORD = ITEMS.register("ruby_sword", () -> new BSwordItem(MODID, "ruby_sword", RUBY_TIER, new Item.Properties()));
    /**
     * RUBY.getItem() sits inside the icon supplier, so it runs only when that supplier is called
     * and not while this field is set.
     */
    public static final BRegistries.Tab TAB = TABS.createTab("example_tab", "itemGroup.example_mod", () -> new ItemStack(RUBY.getItem()), ITEMS);

    /**
     * Gives each of the four registry holders the mod event bus before the structure types and the
     * config are set up.
     */
    public ExampleMod(IEventBus modBus, ModContainer container) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        TABS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        // other mods' types, registered under torsarel_api before the registry event
        API.registerStructure("example_structure", () -> BRegistries.explicitStructureTyping(TorsarelStructureExtra.CODEC));
        API.registerPlacementType("example_placement", () -> BRegistries.explicitStructureTypeTyping(DistanceBasedStructurePlacement.CODEC));

        // LinkedHashMap keeps insertion order, so createConfig receives the entries as written
        // here, from About to houseSeparation.
        Map<String, ConfigParam> params = new LinkedHashMap<>();
        // Typed by the XML Comment class with a null default, unlike the value entries below it.
        params.put("About", new ConfigParam(Comment.class, "Settings of the example mod", null));
        params.put("Enabled", new ConfigParam(Boolean.class, "Turns the example on", true));
        params.put("Towers", new ConfigParam(Integer.class, "How many towers", 4, 1, 10));
        params.put("Seed", new ConfigParam(Long.class, "A long", 42L));
        params.put("Scale", new ConfigParam(Double.class, "A double", 1.5d));
        params.put("Greeting", new ConfigParam(String.class, "A string", "hello"));
        params.put("Biomes", new ConfigParam(List.class, "A list", List.of("minecraft:plains", "minecraft:desert")));
        // The defaults 5 and 1 keep separation below spacing, which Minecraft's random_spread
        // placement requires.
        params.put("houseSpacing", new ConfigParam(Integer.class, "Spacing of the house's random_spread set", 5, 2, 64));
        params.put("houseSeparation", new ConfigParam(Integer.class, "Separation of the house's random_spread set", 1, 0, 63));
        // Hands the ordered map to the API under MODID and the name ExampleMod.
        API.createConfig(MODID, "ExampleMod", params);
    }

    /** A block that faces the player who places it. */
    public static class FacingBlock extends BBlock {
        public FacingBlock(BBlockProperties properties) { super(properties); }

        /**
         * FacingBlock's only change from BBlock is this rotation type.
         */
        @Override
        public BRotation getRotationType() { return BRotation.HORIZONTAL; }
    }

    /**
     * An armor piece built on RUBY_MATERIAL and MODID whose slot comes from the type it is given;
     * the helmet and the chestplate share one texture and one model factory.
     */
    public static class RubyArmor extends BArmorItem {
        public RubyArmor(String name, ArmorItem.Type type) { super(name, MODID, RUBY_MATERIAL, type, new Item.Properties()); }

        /**
         * Every slot gets the same path: example_mod:textures/models/armor/ruby.png.
         */
        @Override
        public String getTexture() { return MODID + ":textures/models/armor/ruby.png"; }

        @Override
        public BEntityModel getModel() {
            // A new provider on each call; createModel ignores entity, stack and original and
            // returns a fresh HumanoidModel whose toString names the slot.
            return new BEntityModel<>() {
                @Override
                public HumanoidModel<?> createModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel original) {
                    return new HumanoidModel<>() {
                        @Override public String toString() { return "ruby armor model for " + slot; }
                    };
                }
            };
        }

        /**
         * Returns the armor item itself, since a RubyArmor is already an Item.
         */
        @Override
        public Item getItem() { return this; }
    }
}
