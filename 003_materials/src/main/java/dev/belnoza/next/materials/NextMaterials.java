/*
 * Mod entry point that turns the name lists into registered content. The constructor queues a
 * block and a block item for each block name, an item or ore hammer for each item name, and one
 * creative tab. It then attaches the three deferred registers to the mod event bus so the game
 * creates the entries during registration. Suppliers delay building every object until that point.
 */
package dev.belnoza.next.materials;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(NextMaterials.MOD_ID)
public final class NextMaterials {
  public static final String MOD_ID = "example_materials";

  /**
   * Durability for each hammer name; for any other name, get returns null and the name becomes a
   * plain item. For example, iron_ore_hammer maps to 96.
   */
  private static final Map<String, Integer> HAMMERS = Map.of(
    "copper_ore_hammer", 64,
    "iron_ore_hammer", 96,
    "bronze_ore_hammer", 128,
    "invar_ore_hammer", 192,
    "platinum_ore_hammer", 256
  );

  private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
  private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
  private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

  public NextMaterials(IEventBus modBus) {
    for (String name : Names.BLOCKS) {
      // The item supplier calls block.get(), so it needs the block to be registered first;
      // capturing the DeferredBlock rather than a built block keeps construction lazy.
      DeferredBlock<Block> block = BLOCKS.register(name, () -> block(name));
      ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }
    for (String name : Names.ITEMS) {
      Integer durability = HAMMERS.get(name);
      ITEMS.register(name, () -> durability != null ? new OreHammer(new Item.Properties(), durability) : new Item(new Item.Properties()));
    }
    // The tab lists every item register entry, block items included, sorted by id path so
    // registration order does not matter; the icon is the first entry the register yields.
    TABS.register("main", () -> CreativeModeTab.builder()
      .title(Component.translatable("itemGroup." + MOD_ID))
      .icon(() -> new ItemStack(ITEMS.getEntries().iterator().next().get()))
      .displayItems((params, output) -> ITEMS.getEntries().stream()
        .sorted((a, b) -> a.getId().getPath().compareTo(b.getId().getPath()))
        .forEach(item -> output.accept(item.get())))
      .build());
    // Every entry is queued above before the registers join the bus, so each one is created when
    // the bus fires registration.
    BLOCKS.register(modBus);
    ITEMS.register(modBus);
    TABS.register(modBus);
  }

  /**
   * Chooses the block type from the name's suffix and prefix, checked in order. A name that
   * matches none, like bronze_block, becomes a plain metal-sounding block with strength 3.
   */
  private static Block block(String name) {
    if (name.endsWith("_ore_sample") || name.endsWith("_debris_sample")) return new OreSampleBlock();
    if (name.endsWith("_ore")) return new DropExperienceBlock(UniformInt.of(0, 7), BlockBehaviour.Properties.of()
      .requiresCorrectToolForDrops()
      .strength(3.0F, 3.0F)
      .mapColor(MapColor.STONE)
      .sound(name.startsWith("deepslate_") ? SoundType.DEEPSLATE : SoundType.STONE));
    if (name.endsWith("_glass")) return new TransparentBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS));
    if (name.startsWith("raw_")) return new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(3.0F, 3.0F));
    return new Block(BlockBehaviour.Properties.of().strength(3.0F, 3.0F).sound(SoundType.METAL));
  }
}
