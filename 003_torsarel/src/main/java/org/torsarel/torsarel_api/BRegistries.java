/*
 * Wraps DeferredRegister for items, blocks, menus, creative tabs and block entities, one wrapper
 * instance per namespace, with small holder classes around the resulting RegistryObjects. The
 * usual order is to call create(namespace), add entries through register(...), and then call
 * register(bus) so the DeferredRegister joins the event bus and is filled later. Entries are built
 * from suppliers, so blocks and items are resolved only when the registry runs. Blocks registered
 * with data-gen info also feed two shared static lists. The Items wrapper records its own entries
 * so that Tabs.createTab can list them in a creative tab.
 */
package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.torsarel.torsarel_api.data.generator.BlockDataGenInfo;
import org.torsarel.torsarel_api.data.items.BItemProperties;
import org.slf4j.Logger;

public class BRegistries {

  private static final Logger LOGGER = LogUtils.getLogger();
  /**
   * Public, mutable and shared by every Blocks instance. It gains one entry per register call that
   * takes a BlockDataGenInfo, in call order, and duplicates are kept.
   */
  public static List<BlockDataGenInfo> BLOCKS_DATA_GEN = new ArrayList<>();
  /**
   * Holds each namespace at most once, added the first time a block with data-gen info is
   * registered under it.
   */
  public static List<String> DATA_GEN_NAMESPACES = new ArrayList<>();

  public static void registerBlocksDataGen(List<BlockDataGenInfo> blocks) {

  }

  /**
   * Both registers use the fixed namespace "torsarel_api", unlike the per-namespace wrappers below,
   * which take their namespace from the caller.
   */
  public static final DeferredRegister<StructureType<?>> STRUCTURES = DeferredRegister.create(Registries.f_256938_, "torsarel_api");
  public static final DeferredRegister<StructurePlacementType<?>> STRUCTURE_PLACEMENT_TYPES = DeferredRegister.create(Registries.f_256888_, "torsarel_api");


  /**
   * The lambda implements the type's single method by returning the given codec. The generic T
   * ties the resulting StructureType to that codec's structure class.
   */
  private static <T extends Structure> StructureType<T> explicitStructureTypeTyping(Codec<T> structureCodec) {
    return () -> structureCodec;
  }

  private static <T extends StructurePlacement> StructurePlacementType<T> explicitStructurePlacementTypeTyping(Codec<T> structurePlacementTypeCodec) {
    return () -> structurePlacementTypeCodec;
  }

  public static class Items {

    public DeferredRegister<net.minecraft.world.item.Item> ITEMS;
    /**
     * Every Item handle registered through this instance, in registration order. Tabs.createTab
     * reads it to fill a tab.
     */
    private List<Item> items = new ArrayList<>();

    public Items(String namespace) {
      ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, namespace);
    }

    public DeferredRegister<net.minecraft.world.item.Item> get() {
      return ITEMS;
    }

    public void register(IEventBus bus) {
      ITEMS.register(bus);
    }

    public <I extends net.minecraft.world.item.Item> Item register(String id, Supplier<? extends I> supplier) {
      Item item = new Item(ITEMS.register(id, supplier));
      items.add(item);
      return item;
    }

    public Item register(Block block) {
      // Uses default properties from a fresh Item.Properties wrapped in BItemProperties.
      return register(block, new BItemProperties(new net.minecraft.world.item.Item.Properties()));
    }

    /**
     * The item takes the path of the block's registry id, so block "a:lamp" yields item "lamp" in
     * this wrapper's namespace. The BlockItem and its block are created only inside the supplier,
     * so the block is looked up when the item registry runs, not now. If the block's id is null,
     * nothing is registered, an error is logged and null is returned, so callers must check the
     * result.
     */
    public Item register(Block block, BItemProperties properties) {
      ResourceLocation location = block.get().getId();
      if (location != null) {
        Item item = new Item(ITEMS.register(location.m_135815_(), () -> new BlockItem(block.get().get(), properties.build())));
        items.add(item);
        return item;
      } else {
        LOGGER.error("[Torsarel API] location of block {} is null", block);
      }
      return null;

    }

    /**
     * Returns the live internal list, so later registrations show up in it.
     */
    public List<Item> getEntries() {
      return items;
    }

    public static Items create(String namespace) {
      return new Items(namespace);
    }

  }


  public static class Item {

    public RegistryObject<net.minecraft.world.item.Item> ITEM;

    public Item(RegistryObject<net.minecraft.world.item.Item> item) {
      this.ITEM = item;
    }

    public RegistryObject<net.minecraft.world.item.Item> get() {
      return ITEM;
    }

    public net.minecraft.world.item.Item getItem() {
      return ITEM.get();
    }

  }

  public static class Blocks {

    public DeferredRegister<net.minecraft.world.level.block.Block> BLOCKS;
    /**
     * Kept so that register with data-gen info can record which namespaces own data-gen blocks.
     */
    public final String NAMESPACE;

    public Blocks(String namespace) {
      this.NAMESPACE = namespace;
      BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, namespace);
    }

    public DeferredRegister<net.minecraft.world.level.block.Block> get() {
      return BLOCKS;
    }

    public void register(IEventBus bus) {

      BLOCKS.register(bus);
    }

    /**
     * Registers the block without adding anything to the data-gen lists.
     */
    public <I extends net.minecraft.world.level.block.Block> Block register(String id, Supplier<? extends I> supplier) {
      return new Block(BLOCKS.register(id, supplier));
    }

    public <I extends net.minecraft.world.level.block.Block> Block register(String id, Supplier<? extends I> supplier, BlockDataGenInfo info) {
      // The info is recorded before the block itself is registered, and it is added even when the
      // same id is registered again.
      BLOCKS_DATA_GEN.add(info);
      if (!DATA_GEN_NAMESPACES.contains(NAMESPACE))
        DATA_GEN_NAMESPACES.add(NAMESPACE);
      return new Block(BLOCKS.register(id, supplier));
    }

    public static Blocks create(String namespace) {
      return new Blocks(namespace);
    }
  }

  public static class Block {

    public RegistryObject<net.minecraft.world.level.block.Block> BLOCK;

    public Block(RegistryObject<net.minecraft.world.level.block.Block> block) {
      this.BLOCK = block;
    }

    /**
     * Returns the RegistryObject rather than the block, which lets Items and BlockEntities resolve
     * the block lazily inside their own suppliers.
     */
    public RegistryObject<net.minecraft.world.level.block.Block>  get() {
      return BLOCK;
    }

    /**
     * Resolves the block immediately, so it is only usable after the block registry has been
     * filled.
     */
    public net.minecraft.world.level.block.Block  getBlock() {
      return BLOCK.get();
    }

  }

  public static class Menus {

    public  DeferredRegister<MenuType<?>> MENUS;

    public Menus(String namespace) {
      MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, namespace);
    }


    public DeferredRegister<MenuType<?>> get() {
      return MENUS;
    }
    public void register(IEventBus bus) {
      MENUS.register(bus);
    }

    public static Menus create(String namespace) {
      return new Menus(namespace);
    }


  }

  public static class Menu {

    public RegistryObject<MenuType<?>> MENU;

    public Menu(RegistryObject<MenuType<?>> menu) {
      this.MENU = menu;
    }


    public RegistryObject<MenuType<?>> get() {
      return MENU;
    }

  }

  public static class Tabs {

    public DeferredRegister<CreativeModeTab> TABS;

    public Tabs(String namespace) {
      TABS = DeferredRegister.create(Registries.f_279569_, namespace);
    }

    public static Tabs create(String namespace) {
      return new Tabs(namespace);
    }

    public void register(IEventBus bus) {

      TABS.register(bus);
    }

    public <I extends CreativeModeTab> Tab register(String id, Supplier<? extends I> supplier) {
      return new Tab(TABS.register(id, supplier));
    }

    /**
     * The builder's callback calls items.getEntries() each time the tab's contents are built.
     * Items added to that Items instance after createTab still appear, in registration order. The
     * title string is passed through Component.m_237115_ as given.
     */
    public Tab createTab(String id, String title, Supplier<ItemStack> icon, Items items) {

      return new Tab(TABS.register(id, () -> CreativeModeTab.builder()
          .m_257941_(Component.m_237115_(title))
          .m_257737_(icon)
          .m_257501_((parameters, output) -> {
            items.getEntries().forEach(item -> {
              // Each entry is resolved here, when the tab is filled, so the items must already be
              // registered by then.
              output.m_246326_(item.ITEM.get());
            });
          }).m_257652_()));
    }

  }

  public static class Tab {

    public RegistryObject<CreativeModeTab> TAB;

    public Tab(RegistryObject<CreativeModeTab> tab) {
      this.TAB = tab;
    }

    public CreativeModeTab get() {
      return TAB.get();
    }


  }


  public static class BlockEntities {
    public DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES;

    public BlockEntities(String namespace) {
      BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, namespace);
    }

    public void register(IEventBus bus) {
      BLOCK_ENTITIES.register(bus);
    }

    public <I extends BlockEntityType<?>> BlockEntity register(String id, Supplier<? extends I> supplier) {
      return new BlockEntity(BLOCK_ENTITIES.register(id, supplier));
    }

    public BlockEntity register(String id, Block block, BlockEntityType.BlockEntitySupplier<?> supplier) {
      // The block is fetched through block.get().get() inside the supplier, so it is resolved only
      // when the block entity registry runs.
      return new BlockEntity(BLOCK_ENTITIES.register(id, () -> BlockEntityType.Builder.m_155273_(supplier, block.get().get()).m_58966_(null)));
    }


  }

  public static class BlockEntity {
    public RegistryObject<BlockEntityType<?>> BLOCK_ENTITY;
    public BlockEntity(RegistryObject<BlockEntityType<?>> block_entity) {
      this.BLOCK_ENTITY = block_entity;
    }

    public BlockEntityType<?> get() {
      return BLOCK_ENTITY.get();
    }
    /**
     * Returns the same value as get(); the two accessors are interchangeable.
     */
    public BlockEntityType<?> getBlockEntity() {
      return BLOCK_ENTITY.get();
    }

  }


}
