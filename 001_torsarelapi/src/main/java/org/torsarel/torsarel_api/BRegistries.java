/*
 * Provides registration helpers for structure types, structure placement types, items, blocks,
 * menus, creative tabs and block entities. Each per-kind class wraps a NeoForge DeferredRegister
 * for one namespace, and each holder class wraps the DeferredHolder that the register returns.
 * Deferred entries reach the game only after that kind's register(IEventBus) call. Items also
 * records every Item it creates, and Tabs.createTab reads that record to fill a creative tab, so
 * the two are used together.
 */
package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.torsarel.torsarel_api.data.items.BItemProperties;
import org.slf4j.Logger;

public class BRegistries {
    /**
     * Used only when a block passed to Items.register has no id.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Custom Structure Types, should be registered through system of this mod: {@link BRegistries}.STRUCTURES
     */
    public static final DeferredRegister<StructureType<?>> STRUCTURES = DeferredRegister.create(Registries.STRUCTURE_TYPE, "torsarel_api");
    /**
     * Custom Structure Placements Types, should be registered through system of this mod: {@link BRegistries}.STRUCTURE_PLACEMENT_TYPES
     */
    public static final DeferredRegister<StructurePlacementType<?>> STRUCTURE_PLACEMENT_TYPES = DeferredRegister.create(Registries.STRUCTURE_PLACEMENT, "torsarel_api");

    /**
     * StructureType declares a single codec() method, so a lambda returning the given codec is a
     * complete implementation; Torsarel_api passes TorsarelStructureExtra.CODEC through this
     * inside its registration supplier.
     */
    public static <T extends Structure> StructureType<T> explicitStructureTyping(MapCodec<T> structureCodec) {
        return () -> structureCodec;
    }

    /**
     * Same lambda technique as above, for StructurePlacementType; Torsarel_api uses it with
     * DistanceBasedStructurePlacement.CODEC.
     */
    public static <T extends StructurePlacement> StructurePlacementType<T> explicitStructureTypeTyping(MapCodec<T> structurePlacementTypeCodec) {
        return () -> structurePlacementTypeCodec;
    }

    /**
     * Unlike Blocks, this class records each Item wrapper it creates, so a tab can list them
     * later.
     */
    public static class Items { // for easier Items registration
        public final DeferredRegister.Items ITEMS;
        /**
         * Keeps insertion order; nothing prevents the same location from being added twice, and a
         * block whose id is null is never added.
         */
        private final List<BRegistries.Item> ITEM_ENTRIES = new ArrayList<>();

        public Items(final String namespace) {
            this.ITEMS = DeferredRegister.createItems(namespace);
        }

        public DeferredRegister.Items get() {
            return ITEMS;
        }

        /**
         * Must be given the mod event bus; until then the holders stay unbound and getItem()
         * cannot resolve them.
         */
        public void register(IEventBus modEventBus) {
            ITEMS.register(modEventBus);
        }

        /**
         * The item id is the Items namespace plus location, for example "mymod" and "ruby" give
         * mymod:ruby; the supplier runs only when the registry event fires.
         */
        public <I extends net.minecraft.world.item.Item> Item register(final String location, final Supplier<? extends I> itemSupplier) {
            var item = new Item(ITEMS.register(location, itemSupplier));
            ITEM_ENTRIES.add(item);
            return item;
        }

        public Item register(final Block block) {
            // Defaults to a fresh, unmodified Item.Properties wrapped in BItemProperties.
            return register(block, new BItemProperties(new net.minecraft.world.item.Item.Properties()));
        }

        public Item register(final Block block, final BItemProperties properties) {
            var blockId = block.get().getId();
            // On a null id an error is logged and null is returned, with nothing registered or
            // recorded, so callers must check the result.
            if (blockId == null) {
                LOGGER.error("[Torsarel API] location of block {} is null", block);
                return null;
            }
            // Only the block's path is reused and the namespace comes from this Items instance.
            // The block is resolved inside the supplier, at item registration time, not here.
            var item = new Item(ITEMS.register(blockId.getPath(), () -> new BlockItem(block.get().value(), properties.build()))); //because blocks and items can have the same ID
            ITEM_ENTRIES.add(item);
            return item;
        }

        public List<Item> getEntries() {
            // Returns the internal list itself, so later registrations show up in it.
            return ITEM_ENTRIES;
        }

        public static Items create(String namespace) {
            return new Items(namespace);
        }
    }

    public static class Item {
        public final DeferredItem<net.minecraft.world.item.Item> ITEM;

        public Item(DeferredItem<net.minecraft.world.item.Item> item) {
            this.ITEM = item;
        }

        public DeferredItem<net.minecraft.world.item.Item> get() {
            return ITEM;
        }

        public net.minecraft.world.item.Item getItem() {
            // Resolves the deferred holder; only valid once the item registry has been filled.
            return ITEM.get();
        }
    }

    public static class Blocks { // for easier Blocks registration
        public final DeferredRegister.Blocks BLOCKS;

        public Blocks(final String namespace) {
            this.BLOCKS = DeferredRegister.createBlocks(namespace);
        }

        public DeferredRegister.Blocks get() {
            return BLOCKS;
        }

        public void register(IEventBus modEventBus) {
            BLOCKS.register(modEventBus);
        }

        /**
         * The id is namespace plus name; the returned wrapper is what Items.register(Block) and
         * BlockEntities.register need.
         */
        public <B extends net.minecraft.world.level.block.Block> Block register(final String name, final Supplier<? extends B> block) {
            return new BRegistries.Block(BLOCKS.register(name, block));
        }

        public static Blocks create(String namespace) {
            return new Blocks(namespace);
        }
    }

    public static class Block {
        public final DeferredHolder<net.minecraft.world.level.block.Block, net.minecraft.world.level.block.Block> BLOCK;

        public Block(DeferredHolder<net.minecraft.world.level.block.Block, net.minecraft.world.level.block.Block> block) {
            BLOCK = block;
        }

        public DeferredHolder<net.minecraft.world.level.block.Block, net.minecraft.world.level.block.Block> get() {
            return BLOCK;
        }

        public net.minecraft.world.level.block.Block getBlock() {
            // Resolves the holder; only valid after block registration.
            return BLOCK.get();
        }
    }

    public static class Menus { // for easier Menus registration
        public final DeferredRegister<MenuType<?>> MENUS;

        public Menus(final String namespace) {
            this.MENUS = DeferredRegister.create(BuiltInRegistries.MENU, namespace);
        }

        /**
         * Menu types are added by calling register on this DeferredRegister directly.
         */
        public DeferredRegister<MenuType<?>> get() {
            return MENUS;
        }

        public void register(IEventBus modEventBus) {
            MENUS.register(modEventBus);
        }

        public static Menus create(String namespace) {
            return new Menus(namespace);
        }
    }

    public static class Menu {
        public final DeferredHolder<MenuType<?>, MenuType<?>> MENU;

        public Menu(DeferredHolder<MenuType<?>, MenuType<?>> menu) {
            MENU = menu;
        }

        public DeferredHolder<MenuType<?>, MenuType<?>> get() {
            return MENU;
        }
    }

    public static class Tabs { // for easier Creative Tabs registration
        public DeferredRegister<CreativeModeTab> TABS;

        public Tabs(String namespace){
            this.TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, namespace);
        }

        public static Tabs create(String namespace){
            return new Tabs(namespace);
        }

        public void register(IEventBus modEventBus) {
            TABS.register(modEventBus);
        }

        public <I extends CreativeModeTab> Tab register(final String name, final Supplier<? extends I> tab) {
            return new Tab(TABS.register(name, tab));
        }

        /**
         * The tab's title comes from a translation key and its icon from the supplier. Its
         * contents are built from items.getEntries() each time the display items are generated,
         * not when the tab is created, so items registered after this call still appear in the
         * tab.
         */
        public Tab createTab(String name, String translatableName, Supplier<ItemStack> icon, Items items) {
            return new Tab(TABS.register(name, () -> CreativeModeTab.builder()
                    .title(Component.translatable(translatableName)) // The language key for the title of your CreativeModeTab
                    .icon(icon)
                    .displayItems((parameters, output) -> {
                        items.getEntries().forEach(item -> output.accept(item.ITEM.get())); // adds every item registered through the given Items
                    }).build()));
        }
    }

    public static class Tab {
        public DeferredHolder < CreativeModeTab, CreativeModeTab > TAB;

        public Tab(DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
            this.TAB=tab;
        }

        public CreativeModeTab get() {
            // Resolves the holder, so it works only after creative tabs are registered.
            return TAB.get();
        }
    }

    public static class BlockEntities { // for easier Block Entities registration
        public DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES;

        public BlockEntities(final String namespace){
            this.BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, namespace);
        }
        public void register(IEventBus modEventBus) {
            BLOCK_ENTITIES.register(modEventBus);
        }

        public <I extends BlockEntityType<?>> BlockEntity register(final String name, final Supplier<? extends I> blockEntityType) {
            return new BlockEntity(BLOCK_ENTITIES.register(name, blockEntityType));
        }

        public BlockEntity register(final String name, Block block, BlockEntityType.BlockEntitySupplier<?> supplier ) {
            // The type accepts only the single given block, which is resolved inside the supplier
            // at registration time. The null passed to build means no data-fixer type is attached.
            return new BlockEntity(BLOCK_ENTITIES.register(name, () -> BlockEntityType.Builder.of(supplier, block.get().get()).build(null)));
        }
    }

    public static class BlockEntity {
        public DeferredHolder < BlockEntityType<?>, BlockEntityType<?> > BLOCK_ENTITY;

        public BlockEntity(DeferredHolder<BlockEntityType<?>, BlockEntityType<?>> blockEntity) {
            this.BLOCK_ENTITY = blockEntity;
        }

        public DeferredHolder<BlockEntityType<?>, BlockEntityType<?>> get() {
            return BLOCK_ENTITY;
        }

        public BlockEntityType<?> getBlockEntity() {
            // Resolves the holder; only valid after block entity types are registered.
            return BLOCK_ENTITY.get();
        }
    }
}
