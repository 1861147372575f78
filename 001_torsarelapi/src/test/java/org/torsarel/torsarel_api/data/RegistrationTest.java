/*
 * Registers a ruby item, a rotating flammable marble block with its block item, one chest block
 * shared by two chest block entity types, two armor pieces, a sword and a creative tab through the
 * BRegistries helpers, then checks the results against the game. Every registry field is static
 * and built at class load, before start hands the helpers the mod bus, so the tests read entries
 * only after the registry events have run. One MinecraftServer built in start is shared by all
 * tests, and the chest-sound test adds its own recording level on top of it.
 */
package org.torsarel.torsarel_api.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.BRegistries;
import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.torsarel_api.TestGame;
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

/** A calling mod registers through BRegistries; blocks, chests, armor, tools and helpers. */
class RegistrationTest {
    /**
     * Namespace of every entry below; expected ids are built as MODID plus a colon and the name,
     * e.g. reg_test:ruby.
     */
    static final String MODID = "reg_test";
    static final BRegistries.Items ITEMS = BRegistries.Items.create(MODID);
    static final BRegistries.Blocks BLOCKS = BRegistries.Blocks.create(MODID);
    static final BRegistries.Tabs TABS = BRegistries.Tabs.create(MODID);
    static final BRegistries.BlockEntities BLOCK_ENTITIES = new BRegistries.BlockEntities(MODID);

    /**
     * Anonymous subclass of BItem; entriesResolveAfterTheRegistryEvent reads the durability of 250
     * back as the stack's max damage.
     */
    static final BRegistries.Item RUBY = ITEMS.register("ruby", () -> new BItem(new BItemProperties().setDurability(250)) { });
    /**
     * Flammability 30 and spread speed 15 are read back in blockFacesThePlacerRotatesAndBurns. The
     * HORIZONTAL rotation type gives the block the HORIZONTAL_FACING value that placement, rotate
     * and mirror act on.
     */
    static final BRegistries.Block MARBLE = BLOCKS.register("marble", () -> new BBlock(new BBlockProperties().setFlammable(true).setFlammability(30).setFireSpreadSpeed(15)) {
        @Override public BRotation getRotationType() { return BRotation.HORIZONTAL; }
    });
    /**
     * Registering with a block rather than a name yields a BlockItem under the block's own name,
     * reg_test:marble.
     */
    static final BRegistries.Item MARBLE_ITEM = ITEMS.register(MARBLE);
    /**
     * Plain properties, so this block is expected not to burn; both chest block entity types below
     * are bound to it.
     */
    static final BRegistries.Block CHEST = BLOCKS.register("chest", () -> new BBlock(new BBlockProperties()));
    /**
     * The factory reads SMALL_CHEST inside that field's own initializer. This works because the
     * lambda runs only when a block entity is created, after the field is assigned. Nine slots
     * make a one-row menu.
     */
    static final BRegistries.BlockEntity SMALL_CHEST = BLOCK_ENTITIES.register("small_chest", CHEST, (pos, state) -> new SimpleChestBlockEntity(RegistrationTest.SMALL_CHEST.getBlockEntity(), pos, state, BText.literal("Small"), 9));
    /**
     * No title or size is passed, so this chest takes SimpleChestBlockEntity's defaults; the tests
     * derive its rows from getContainerSize instead of a fixed number.
     */
    static final BRegistries.BlockEntity BIG_CHEST = BLOCK_ENTITIES.register("big_chest", CHEST, (pos, state) -> new SimpleChestBlockEntity(RegistrationTest.BIG_CHEST.getBlockEntity(), pos, state));

    /**
     * One shared instance, so the client hook's result can be checked by identity with assertSame.
     */
    static final HumanoidModel<?> MODEL = new HumanoidModel<>();
    /**
     * Defense 5 applies to every type, but the chestplate overrides it to 8 and gets durability
     * 333. The helmet keeps the defaults, which is what armorAndSwordGetTheirValues contrasts.
     */
    static final BArmorMaterial MATERIAL = new BArmorMaterial("ruby").setDefense(5).setDefenseForType(ArmorItem.Type.CHESTPLATE, 8).setDurabilityForType(ArmorItem.Type.CHESTPLATE, 333).setToughness(1.5f).setEnchantmentValue(12);
    static final BRegistries.Item HELMET = ITEMS.register("ruby_helmet", () -> new Armor("ruby_helmet", ArmorItem.Type.HELMET));
    static final BRegistries.Item CHESTPLATE = ITEMS.register("ruby_chestplate", () -> new Armor("ruby_chestplate", ArmorItem.Type.CHESTPLATE));
    /**
     * Durability 900 shows up as the sword's max damage, and the attack bonus 6 as a 6.0
     * attack-damage modifier. The reach of 5.0 yields a reach modifier of 2.0.
     */
    static final BToolTier TIER = new BToolTier().setAndGetDurability(900).setAndGetAttackBonus(6).setAndGetReachDistance(5.0);
    static final BRegistries.Item SWORD = ITEMS.register("ruby_sword", () -> new BSwordItem(MODID, "ruby_sword", TIER, new Item.Properties()));
    /**
     * The tab's contents come from ITEMS, so the display order follows item registration order:
     * ruby, marble, helmet, chestplate, sword.
     */
    static final BRegistries.Tab TAB = TABS.createTab("tab", "itemGroup.reg_test", () -> new ItemStack(RUBY.getItem()), ITEMS);

    /**
     * Fixed position for placement contexts, fire queries and block entity creation; nothing is
     * placed in the world there.
     */
    static final BlockPos POS = new BlockPos(5, 64, 5);
    static MinecraftServer server;

    /**
     * Armor item whose texture is the same ruby texture for each piece. Its model hook returns
     * MODEL whatever entity, stack, slot or original model it is given.
     */
    static class Armor extends BArmorItem {
        Armor(String name, ArmorItem.Type type) { super(name, MODID, MATERIAL, type, new Item.Properties()); }
        @Override public String getTexture() { return MODID + ":textures/models/armor/ruby.png"; }
        @Override public Item getItem() { return this; }
        @Override public BEntityModel getModel() {
            return new BEntityModel<>() {
                @Override public HumanoidModel<?> createModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel original) { return MODEL; }
            };
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // The runnable gets the mod bus from TestGame and hands it to all four helpers. The server
        // is built only after TestGame.start returns.
        TestGame.start(null, null, () -> {
            var bus = TestGame.modBus();
            BLOCKS.register(bus);
            ITEMS.register(bus);
            TABS.register(bus);
            BLOCK_ENTITIES.register(bus);
        });
        server = new MinecraftServer(64);
    }

    @Test
    void entriesResolveAfterTheRegistryEvent() {
        // Each id is read back from the game's built-in registries, so this fails if the entry
        // never reached them under reg_test.
        assertEquals(MODID + ":ruby", BuiltInRegistries.ITEM.getKey(RUBY.getItem()).toString());
        assertEquals(250, RUBY.getItem().getMaxDamage(new ItemStack(RUBY.getItem())));
        assertEquals(MODID + ":marble", BuiltInRegistries.BLOCK.getKey(MARBLE.getBlock()).toString());
        // the block item takes the block's name and holds the block
        assertEquals(MODID + ":marble", BuiltInRegistries.ITEM.getKey(MARBLE_ITEM.getItem()).toString());
        assertSame(MARBLE.getBlock(), ((BlockItem) MARBLE_ITEM.getItem()).getBlock());
        // isValid confirms that the SMALL_CHEST type accepts the CHEST block's default state, the
        // binding made by BLOCK_ENTITIES.register.
        assertTrue(SMALL_CHEST.getBlockEntity().isValid(CHEST.getBlock().defaultBlockState()));
        CreativeModeTab tab = TAB.get();
        // getDisplayItems shows only what buildContents has filled, so the contents are built here
        // before they are read.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, null));
        assertEquals(List.of(RUBY.getItem(), MARBLE_ITEM.getItem(), HELMET.getItem(), CHESTPLATE.getItem(), SWORD.getItem()),
                tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        // The expected name text is the translation key given to createTab.
        assertEquals("itemGroup.reg_test", tab.getDisplayName().getString());
    }

    @Test
    void blockFacesThePlacerRotatesAndBurns() {
        ServerLevel level = server.overworld();
        // With this context the placed block is expected to face WEST.
        BlockState placed = MARBLE.getBlock().getStateForPlacement(new BlockPlaceContext(level, null, POS, Direction.EAST, Direction.DOWN));
        assertEquals(Direction.WEST, placed.getValue(BBlock.HORIZONTAL_FACING));
        // Rotating WEST clockwise by 90 degrees gives NORTH.
        assertEquals(Direction.NORTH, placed.rotate(Rotation.CLOCKWISE_90).getValue(BBlock.HORIZONTAL_FACING));
        // A FRONT_BACK mirror swaps east and west, so WEST becomes EAST.
        assertEquals(Direction.EAST, placed.mirror(Mirror.FRONT_BACK).getValue(BBlock.HORIZONTAL_FACING));
        // the fire values of BBlockProperties reach the block
        assertTrue(MARBLE.getBlock().isFlammable(placed, level, POS, Direction.UP));
        assertEquals(30, MARBLE.getBlock().getFlammability(placed, level, POS, Direction.UP));
        assertEquals(15, MARBLE.getBlock().getFireSpreadSpeed(placed, level, POS, Direction.UP));
        // The chest was built with default properties, so the fire values are per block and not
        // shared.
        assertFalse(CHEST.getBlock().isFlammable(CHEST.getBlock().defaultBlockState(), level, POS, Direction.UP));
    }

    @Test
    void chestsKeepItemsInTheirOwnSlotsAndSave() {
        // One player is reused for both chest types; each pass opens the menu and closes it again
        // before the next.
        ServerPlayer player = new ServerPlayer(server.overworld(), "Alex");
        BlockState state = CHEST.getBlock().defaultBlockState();
        for (BRegistries.BlockEntity type : List.of(SMALL_CHEST, BIG_CHEST)) {
            // Created straight from the type's factory and not placed; setLevel gives it a level
            // while its menu is open.
            SimpleChestBlockEntity chest = (SimpleChestBlockEntity) type.getBlockEntity().create(POS, state);
            chest.setLevel(server.overworld());
            // The last slot is used so a chest of the wrong size fails: for the 9-slot small chest
            // that is slot 8.
            int last = chest.getContainerSize() - 1;
            player.openMenu(chest);
            ChestMenu menu = (ChestMenu) player.containerMenu;
            // Rows are size / 9, e.g. the 9-slot small chest gives 1 row.
            assertEquals(chest.getContainerSize() / 9, menu.getRowCount());
            // Writing through the menu's container and then reading from the chest checks that the
            // menu edits the chest itself.
            menu.getContainer().setItem(last, new ItemStack(RUBY.getItem(), 3));
            player.closeContainer();
            // The failure message is the block entity type's id, so a failing pass tells which
            // chest broke.
            assertEquals("3 reg_test:ruby", chest.getItem(last).toString(), type.get().getId().toString());
            SimpleChestBlockEntity loaded = (SimpleChestBlockEntity) type.getBlockEntity().create(POS, state);
            // Round trip: the filled chest's saved tag is loaded into a fresh chest, which must
            // then hold the same 3 rubies in the same slot.
            loaded.loadWithComponents(chest.saveWithoutMetadata(server.registryAccess()), server.registryAccess());
            assertEquals("3 reg_test:ruby", loaded.getItem(last).toString());
        }
    }

    @Test
    void chestPlaysOpenAndCloseOnce() {
        List<String> sounds = new ArrayList<>();
        // A level whose playSound records each sound's id instead of playing it, so the test can
        // count open and close sounds.
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD, 64) {
            @Override public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
                sounds.add(sound.getLocation().toString());
            }
        };
        SimpleChestBlockEntity chest = (SimpleChestBlockEntity) BIG_CHEST.getBlockEntity().create(POS, CHEST.getBlock().defaultBlockState());
        chest.setLevel(level);
        ServerPlayer alex = new ServerPlayer(level, "Alex"), steve = new ServerPlayer(level, "Steve");
        alex.openMenu(chest);
        // The second opener must not sound again: after both opens only one open sound is
        // recorded.
        steve.openMenu(chest);
        assertEquals(List.of("minecraft:block.chest.open"), sounds);
        alex.closeContainer();
        // Likewise only one close sound is recorded, after both players have left.
        steve.closeContainer();
        assertEquals(List.of("minecraft:block.chest.open", "minecraft:block.chest.close"), sounds);
    }

    @Test
    void armorAndSwordGetTheirValues() {
        ArmorItem helmet = (ArmorItem) HELMET.getItem(), chestplate = (ArmorItem) CHESTPLATE.getItem();
        assertEquals(5, helmet.getDefense());
        assertEquals(8, chestplate.getDefense());
        // durability goes through Item.Properties: the default for the helmet, the one set for the chestplate
        assertEquals(110, helmet.getMaxDamage(new ItemStack(helmet)));
        assertEquals(333, chestplate.getMaxDamage(new ItemStack(chestplate)));
        // Toughness 1.5 and enchantment value 12 are set once on the material and apply to both
        // pieces.
        assertEquals(1.5f, helmet.getToughness());
        assertEquals(12, helmet.getMaterial().value().enchantmentValue());
        // The layer's asset name takes the item's name, ruby_helmet, not the material's name,
        // ruby.
        assertEquals(MODID + ":ruby_helmet", helmet.getMaterial().value().layers().get(0).assetName().toString());
        // the client model hook
        ModLoader.postModBusEvent(new RegisterClientExtensionsEvent());
        // The null entity and a fresh default model show that the hook ignores its inputs and
        // returns MODEL.
        assertSame(MODEL, IClientItemExtensions.of(helmet).getHumanoidArmorModel(null, new ItemStack(helmet), helmet.getEquipmentSlot(), new HumanoidModel<>()));

        Item sword = SWORD.getItem();
        assertEquals(900, sword.getMaxDamage(new ItemStack(sword)));
        var modifiers = sword.getDefaultAttributeModifiers().modifiers();
        // orElseThrow fails the test if the sword carries no reach modifier at all.
        var reach = modifiers.stream().filter(entry -> entry.attribute().equals(LoaderCompat.ENTITY_REACH_ATTRIBUTE())).findFirst().orElseThrow().modifier();
        // The modifier holds 2.0, not the tier's 5.0.
        assertEquals(2.0, reach.amount());
        // The modifier id is the sword's name with _reach appended, in the mod's namespace.
        assertEquals(MODID + ":ruby_sword_reach", reach.id().toString());
        // The tier's attack bonus of 6 reaches the attack-damage modifier unchanged.
        assertEquals(6.0, modifiers.stream().filter(entry -> entry.attribute().equals(Attributes.ATTACK_DAMAGE)).findFirst().orElseThrow().modifier().amount());
    }

    @Test
    void helpers() {
        assertEquals(MODID + ":ruby", LoaderCompat.getItemID(new ItemStack(RUBY.getItem())));
        // An empty stack gives the fixed text empty_hand instead of an id.
        assertEquals("empty_hand", LoaderCompat.getItemID(ItemStack.EMPTY));
        assertEquals("[1 2 -3]", API.readebleCoordinates(new BlockPos(1, 2, -3)));
        // A ChunkPos has no height, so its x and z are printed around a literal Y.
        assertEquals("[4 Y -5]", API.readebleCoordinates(new ChunkPos(4, -5)));
        // Chunk (1,1) spans blocks 16 to 31 on x and z. The corners come in the order min-min,
        // max-min, min-max, max-max, all at the given y of 70.
        assertEquals(List.of(new BlockPos(16, 70, 16), new BlockPos(31, 70, 16), new BlockPos(16, 70, 31), new BlockPos(31, 70, 31)), API.getChunkCorners(new ChunkPos(1, 1), 70));
        // The expected center is the integer midpoint per axis: x (-5 + 0) / 2 = -2 with Java's
        // truncating division, y 10 / 2 = 5, z 20 / 2 = 10.
        assertEquals(new BlockPos(-2, 5, 10), API.getCenterOfBoundingBox(new BoundingBox(-5, 0, 0, 0, 10, 20)));
        assertEquals(20005, API.generateStructureSalt(2, 5));
        // (3,4,0) lies exactly 5 from the origin and is not beyond 5; adding 1 on z gives
        // sqrt(26), about 5.1, which is beyond.
        assertFalse(API.isBeyondMaxDistance(BlockPos.ZERO, new BlockPos(3, 4, 0), 5));
        assertTrue(API.isBeyondMaxDistance(BlockPos.ZERO, new BlockPos(3, 4, 1), 5));
        // An empty list gives []. A list whose first entry is a tag gives that tag alone, quoted.
        // Plain biome names give a bracketed, comma-separated list of quoted names.
        assertEquals("[]", API.getBiomesAsLine(List.of()));
        assertEquals("\"#minecraft:is_forest\"", API.getBiomesAsLine(List.of("#minecraft:is_forest", "minecraft:plains")));
        assertEquals("[\"minecraft:plains\", \"minecraft:forest\"]", API.getBiomesAsLine(List.of("minecraft:plains", "minecraft:forest")));
    }

    @Test
    void chestSizeOutsideTheSixThrowsOnOpen() {
        ServerPlayer player = new ServerPlayer(server.overworld(), "Alex");
        // 10 slots is not a whole number of 9-slot rows, so no chest menu fits. The test expects
        // the throw when the menu opens, not when the chest is built.
        SimpleChestBlockEntity chest = new SimpleChestBlockEntity(SMALL_CHEST.getBlockEntity(), POS, CHEST.getBlock().defaultBlockState(), BText.literal("Odd"), 10);
        assertThrows(IllegalArgumentException.class, () -> player.openMenu(chest));
    }
}
