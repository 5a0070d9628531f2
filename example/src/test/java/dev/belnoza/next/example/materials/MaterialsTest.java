/*
 * Boots the example host once, then inspects what the materials mod registered. It checks the
 * counts and pairing of blocks and items, the contents and order of the mod's creative tab, the
 * physical properties each kind of block gets, and how ore hammers wear as crafting remainders.
 * Every lookup goes through the built-in registries under the mod's namespace, so each test relies
 * on the boot in the @BeforeAll method having run first.
 */
package dev.belnoza.next.example.materials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belnoza.next.example.Start;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.phys.shapes.CollisionContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MaterialsTest {
  private static final String MOD_ID = "example_materials";

  @BeforeAll
  static void start() {
    // Must complete before any registry lookup below; the returned start object is not needed in
    // this class.
    Start.boot();
  }

  private static Block block(String name) {
    // Both helpers build the id from the same namespace, so block(name) and item(name) with one
    // path address a block and its block item.
    return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(MOD_ID, name));
  }

  private static Item item(String name) {
    return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(MOD_ID, name));
  }

  @Test
  void registersBlocksItemsAndTheSortedTab() {
    // Blocks are gathered by registry key and items by object, each filtered on the mod's
    // namespace.
    List<ResourceLocation> blocks = BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID)).toList();
    List<Item> items = BuiltInRegistries.ITEM.stream().filter(item -> BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(MOD_ID)).toList();
    // The numbers tie together: 111 blocks pair with 111 block items, and 236 further items have
    // no block, 347 items in all.
    assertEquals(111, blocks.size());
    assertEquals(111, items.stream().filter(item -> item instanceof BlockItem).count());
    assertEquals(236, items.stream().filter(item -> !(item instanceof BlockItem)).count());
    // The cast throws if any block id maps to an item that is not a BlockItem. The identity check
    // then ties each block item back to the block registered under the same id.
    assertTrue(blocks.stream().allMatch(id -> ((BlockItem) BuiltInRegistries.ITEM.get(id)).getBlock() == BuiltInRegistries.BLOCK.get(id)));

    CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath(MOD_ID, "main"));
    assertEquals("Example Materials", tab.getDisplayName().getString());
    // Display items are only filled in once buildContents runs, so getDisplayItems is read after
    // this call.
    tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
    List<String> paths = tab.getDisplayItems().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
    // 347 equals 111 block items plus 236 other items, so every item of the mod must appear in the
    // tab.
    assertEquals(347, paths.size());
    // A TreeSet drops duplicate paths, so equal sizes mean no item is shown twice.
    assertEquals(new TreeSet<>(paths).size(), paths.size());
    // Sorting a copy by natural string order and comparing it with the original proves the tab
    // lists items alphabetically by registry path.
    assertEquals(paths.stream().sorted(Comparator.naturalOrder()).toList(), paths);
    assertEquals(item("abyssal_block"), tab.getIconItem().getItem());
  }

  @Test
  void blockKindsGetTheirProperties() {
    // A minimal level supplying only a random source and a block lookup. The fixed seed 42 makes
    // the 500 experience draws below repeat identically on every run.
    LevelAccessor level = new LevelAccessor() {
      private final RandomSource random = RandomSource.create(42);
      @Override public RandomSource getRandom() { return random; }
      @Override public BlockState getBlockState(BlockPos pos) { return null; }
    };
    for (String name : List.of("aluminum_ore", "deepslate_aluminum_ore")) {
      Block ore = block(name);
      BlockState state = ore.defaultBlockState();
      assertInstanceOf(DropExperienceBlock.class, ore);
      TreeSet<Integer> xp = new TreeSet<>();
      // The TreeSet keeps only distinct values, so first() and last() are the smallest and largest
      // experience seen; the full range 0 to 7 must show up within the 500 draws.
      for (int i = 0; i < 500; i++) xp.add(ore.getExpDrop(state, level, BlockPos.ZERO));
      assertEquals(0, xp.first());
      assertEquals(7, xp.last());
      assertTrue(state.requiresCorrectToolForDrops());
      assertEquals(3.0F, ore.defaultDestroyTime());
      assertEquals(3.0F, ore.getExplosionResistance());
      assertEquals(MapColor.STONE, state.getMapColor(null, BlockPos.ZERO));
      // Only the deepslate variant changes the sound. Hardness, explosion resistance, tool
      // requirement and map color are the same for both ores.
      assertEquals(name.startsWith("deepslate_") ? SoundType.DEEPSLATE : SoundType.STONE, state.getSoundType());
    }

    Block glass = block("abyssal_glass");
    assertInstanceOf(TransparentBlock.class, glass);
    assertEquals(SoundType.GLASS, glass.defaultBlockState().getSoundType());
    assertFalse(glass.defaultBlockState().canOcclude());

    Block raw = block("raw_aluminum_block");
    // An exact class check: the raw block must be a plain Block, not a subclass such as the ores'
    // DropExperienceBlock.
    assertEquals(Block.class, raw.getClass());
    assertEquals(3.0F, raw.defaultDestroyTime());
    assertTrue(raw.defaultBlockState().requiresCorrectToolForDrops());

    Block metal = block("aluminum_block");
    assertEquals(SoundType.METAL, metal.defaultBlockState().getSoundType());
    assertEquals(3.0F, metal.getExplosionResistance());
    // Unlike the ores and the raw block, the metal block drops without the correct tool and gives
    // no experience.
    assertFalse(metal.defaultBlockState().requiresCorrectToolForDrops());
    assertEquals(0, metal.getExpDrop(metal.defaultBlockState(), level, BlockPos.ZERO));

    for (String name : List.of("aluminum_ore_sample", "ancient_debris_sample")) {
      Block sample = block(name);
      BlockState state = sample.defaultBlockState();
      assertEquals(0.0F, sample.defaultDestroyTime());
      assertEquals(BuiltInLootTables.EMPTY, sample.getLootTable());
      assertFalse(state.canOcclude());
      // The outline is built from 17 boxes, and the collision shape equals it. Its maxY of 2/16
      // keeps it in the bottom eighth of the block. Combined with zero destroy time and the empty
      // loot table, a sample breaks instantly and drops nothing.
      assertEquals(17, state.getShape(null, BlockPos.ZERO, CollisionContext.empty()).toAabbs().size());
      assertEquals(state.getShape(null, BlockPos.ZERO, CollisionContext.empty()), state.getCollisionShape(null, BlockPos.ZERO, CollisionContext.empty()));
      assertEquals(2.0 / 16, state.getShape(null, BlockPos.ZERO, CollisionContext.empty()).bounds().maxY());
    }
    // An ordinary block points at a loot table with the path blocks/<name>, in contrast to the
    // samples' empty table.
    assertTrue(block("aluminum_block").getLootTable().location().getPath().equals("blocks/aluminum_block"));
  }

  @Test
  void hammersWearOneStepPerCraftAndBreakAtMaxDamage() {
    // Maps each hammer to its expected max damage. Each hammer must also stack to 1 and report
    // itself as a crafting remainder.
    Map<String, Integer> durability = Map.of("copper_ore_hammer", 64, "iron_ore_hammer", 96, "bronze_ore_hammer", 128,
      "invar_ore_hammer", 192, "platinum_ore_hammer", 256);
    durability.forEach((name, max) -> {
      ItemStack hammer = new ItemStack(item(name));
      assertEquals(max, hammer.getMaxDamage());
      assertEquals(1, hammer.getMaxStackSize());
      assertTrue(hammer.getItem().hasCraftingRemainingItem(hammer));
    });

    ItemStack hammer = new ItemStack(item("copper_ore_hammer"));
    // The remainder is a new stack one damage higher. The input stays at 0, so a craft consumes
    // the original and hands back the worn copy.
    ItemStack used = hammer.getItem().getCraftingRemainingItem(hammer);
    assertEquals(1, used.getDamageValue());
    assertEquals(0, hammer.getDamageValue());
    assertEquals(2, used.getItem().getCraftingRemainingItem(used).getDamageValue());

    // Copper's max damage is 64. Damage 62 becomes 63, the last usable step, while damage 63 would
    // reach 64, so the remainder is empty and the hammer breaks in the craft.
    used.setDamageValue(62);
    assertEquals(63, used.getItem().getCraftingRemainingItem(used).getDamageValue());
    used.setDamageValue(63);
    assertTrue(used.getItem().getCraftingRemainingItem(used).isEmpty());

    // A plain ingot has no remainder, so the wear behaviour is specific to hammers.
    assertFalse(item("aluminum_ingot").hasCraftingRemainingItem(new ItemStack(item("aluminum_ingot"))));
  }
}
