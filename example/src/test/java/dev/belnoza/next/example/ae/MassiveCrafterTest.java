/*
 * Builds Massive Crafter multiblocks in the shared AeWorld level and checks forming, the cluster
 * config, storing patterns through the menu and screen, AE2 crafting jobs, parallel crafts,
 * tooltips, saving and losing a core. Two row recipes are registered once before all tests and
 * removed after them. build lays out a cube: frames on its edges, glass on its faces, and the
 * given blocks filling the inside in loop order. Helpers put power, storage and a crafting CPU
 * just west of the cube so its grid can run AE2 jobs. Each test uses its own height or x offset so
 * the structures stay apart.
 */
package dev.belnoza.next.example.ae;

import static dev.belnoza.next.example.ae.AeWorld.LEVEL;
import static dev.belnoza.next.example.ae.AeWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.config.Actionable;
import appeng.api.networking.crafting.CalculationStrategy;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.core.definitions.AEBlocks;
import dev.belnoza.next.ae.client.screen.widget.CrafterSlot;
import dev.belnoza.next.ae.common.block.massive.CrafterBlock;
import dev.belnoza.next.ae.common.blockentity.massive.CrafterBlockEntity;
import dev.belnoza.next.ae.common.blockentity.massive.CrafterCoreBlockEntity;
import dev.belnoza.next.ae.common.blockentity.massive.PatternStorageBlockEntity;
import dev.belnoza.next.ae.common.logic.crafter.ClusterConfig;
import dev.belnoza.next.ae.common.logic.crafter.UpgradeTier;
import dev.belnoza.next.ae.common.logic.crafter.UpgradeType;
import dev.belnoza.next.ae.common.logic.pattern.ExtendedPatternEncoder;
import dev.belnoza.next.ae.common.menu.CrafterPatternMenu;
import dev.belnoza.next.ae.common.recipe.ExtendedCraftingShapedRecipe;
import dev.belnoza.next.ae.common.registry.ModBlocks;
import dev.belnoza.next.example.ClientStart;
import dev.belnoza.next.example.Start;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Massive Crafter: forming, its pattern storage, crafting for the network, saving. */
class MassiveCrafterTest {
    static final Start START = AeWorld.START;
  /**
   * Id of the diamond recipe registered in recipes().
   */
  static final ResourceLocation DIAMONDS = ResourceLocation.fromNamespaceAndPath("example_ae", "crafter_diamonds");
  static final Block CORE = ModBlocks.INSTANCE.getMASSIVE_CRAFTER_CORE().get();
  static final Block STORAGE = ModBlocks.INSTANCE.getMASSIVE_CRAFTER_PATTERN_STORAGE().get();

  @BeforeAll
  static void recipes() {
    // Two row recipes of five items each. The first gives 2 diamonds from iron, iron, gold, iron,
    // iron; the second gives 1 glowstone from five redstone.
    AeWorld.addRecipes(Map.of("crafter_diamonds", AeWorld.rowRecipe(5, "minecraft:diamond", 2,
        "minecraft:iron_ingot", "minecraft:iron_ingot", "minecraft:gold_ingot", "minecraft:iron_ingot", "minecraft:iron_ingot"),
        "crafter_glowstone", AeWorld.rowRecipe(5, "minecraft:glowstone", 1, Collections.nCopies(5, "minecraft:redstone").toArray(String[]::new))));
  }

  @AfterAll
  static void cleanUp() { AeWorld.removeRecipes(); }

  static Block upgrade(UpgradeType type, UpgradeTier tier) {
    // Upgrade blocks are looked up by their (type, tier) pair.
    return ModBlocks.INSTANCE.getMASSIVE_CRAFTER_UPGRADES().get(new Pair<>(type, tier)).get();
  }

  /** Builds a size³ crafter at min, as a player places it: frames on the edges, glass on the faces, the given blocks inside, filler elsewhere. */
  static void build(BlockPos min, int size, List<Block> inside) {
    // Index of the next block to take from inside. Entries beyond the number of inside cells are
    // never placed.
    int n = 0;
    for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) for (int z = 0; z < size; z++) {
      // Counts how many coordinates lie on the min or max face: x % (size - 1) is 0 only for 0 and
      // size - 1. Two or three means an edge or corner, so a frame; one means a face, so glass;
      // zero means inside. A size of 1 would divide by zero.
      int onBounds = (x % (size - 1) == 0 ? 1 : 0) + (y % (size - 1) == 0 ? 1 : 0) + (z % (size - 1) == 0 ? 1 : 0);
      // The inside fills with x outermost and z innermost. In a size-4 cube, (1,1,1) gets
      // inside[0], (1,1,2) gets inside[1], (1,2,1) gets inside[2], and so on.
      place(min.offset(x, y, z), onBounds >= 2 ? ModBlocks.INSTANCE.getMASSIVE_CRAFTER_FRAME().get() : onBounds == 1
          ? ModBlocks.INSTANCE.getMASSIVE_CRAFTER_GLASS().get() : n < inside.size() ? inside.get(n++) : ModBlocks.INSTANCE.getMASSIVE_CRAFTER_FILLER().get());
    }
  }

  /** A crafter with a core, a pattern storage holding the diamond pattern and an advanced expander, on a network with power, storage and a CPU. */
  static PatternStorageBlockEntity crafterOnNetwork(BlockPos min, Block cpu) {
    // The inside gets core, storage and expander in order, so (1,2,2) and (2,1,1) onward are
    // filler.
    build(min, 4, List.of(CORE, STORAGE, upgrade(UpgradeType.GRID_EXPANSION, UpgradeTier.ADVANCED)));
    AeWorld.powerAndStorage(min.offset(-1, 0, 0));
    place(min.offset(-1, 0, 1), cpu);
    // Only one pattern storage was placed, so the first one found is the one that holds the
    // diamond pattern.
    PatternStorageBlockEntity storage = find(min, 4, PatternStorageBlockEntity.class).get(0);
    storage.getPatternInventory().addItems(diamondPattern());
    return storage;
  }

  static <T> List<T> find(BlockPos min, int size, Class<T> type) {
    List<T> found = new ArrayList<>();
    // Scans every position of the size³ box and keeps the block entities of the given type.
    for (BlockPos p : BlockPos.betweenClosed(min, min.offset(size - 1, size - 1, size - 1))) if (type.isInstance(LEVEL.getBlockEntity(p))) found.add(type.cast(LEVEL.getBlockEntity(p)));
    return found;
  }

  static ItemStack diamondPattern() {
    return pattern(DIAMONDS, Items.IRON_INGOT, Items.IRON_INGOT, Items.GOLD_INGOT, Items.IRON_INGOT, Items.IRON_INGOT);
  }

  /** The pattern of a row recipe, encoded from the items laid out in the second row of the 9x9 grid. */
  static ItemStack pattern(ResourceLocation id, Item... row) {
    List<ItemStack> grid = new ArrayList<>(Collections.nCopies(81, ItemStack.EMPTY));
    // The row starts at index 9, the first cell of the second row of the 81-cell (9x9) grid.
    for (int i = 0; i < row.length; i++) grid.set(9 + i, new ItemStack(row[i]));
    var recipe = (ExtendedCraftingShapedRecipe) LEVEL.getRecipeManager().byKey(id).orElseThrow().value();
    return ExtendedPatternEncoder.INSTANCE.encode(id, recipe, 9, grid, false, false);
  }

  static void stock(BlockPos pos, Item item, long amount) {
    // Puts the items straight into the grid's storage, without a player or machine as source.
    AeWorld.grid(pos).getStorageService().getInventory().insert(AEItemKey.of(item), amount, Actionable.MODULATE, IActionSource.empty());
  }

  /** An AE2 crafting request, as a terminal makes it: calculated, then started on a free CPU. */
  static ICraftingSubmitResult request(BlockPos pos, Item item, long amount) {
    var crafting = AeWorld.grid(pos).getCraftingService();
    try {
      // get() blocks until the calculation finishes. Any failure becomes a test failure through
      // the catch.
      var plan = crafting.beginCraftingCalculation(LEVEL, null, AEItemKey.of(item), amount, CalculationStrategy.REPORT_MISSING_ITEMS).get();
      return crafting.submitJob(plan, null, null, false, IActionSource.empty());
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  static ClusterConfig config(BlockPos min) { return ((CrafterBlockEntity) LEVEL.getBlockEntity(min)).getCluster().getConfig(); }

  @Test
  void aPlayerBuildsItStoresAPatternThroughItsScreenAndItCraftsRequestsFromStorageIntoStorage() {
    BlockPos min = new BlockPos(0, 100, 0);
    List<Block> inside = new ArrayList<>(List.of(CORE, STORAGE));
    for (UpgradeType type : UpgradeType.values()) for (UpgradeTier tier : UpgradeTier.values()) inside.add(upgrade(type, tier));
    // Size 5 gives 27 inside cells.
    build(min, 5, inside);
    assertTrue(LEVEL.getBlockState(min).getValue(CrafterBlock.Companion.getFORMED()));
    AeWorld.powerAndStorage(min.offset(-1, 0, 0));
    place(min.offset(-1, 0, 1), AEBlocks.CRAFTING_STORAGE_1K.block());
    stock(min, Items.IRON_INGOT, 40);
    stock(min, Items.GOLD_INGOT, 10);

    // The player opens the pattern menu on the crafter and clicks a pattern into its first slot on the screen.
    var player = AeWorld.START.player;
    // Clicks the corner frame at min on its top face, which opens the pattern menu.
    LEVEL.getBlockState(min).useWithoutItem(LEVEL, player, new BlockHitResult(new Vec3(min.getX(), min.getY(), min.getZ()), Direction.UP, min, false));
    CrafterPatternMenu menu = assertInstanceOf(CrafterPatternMenu.class, player.containerMenu);
    var screen = (AbstractContainerScreen<?>) ClientStart.get().openScreen(menu, Component.literal("crafter"));
    // The menu is synced and the screen drawn once before the click, as a player would see it.
    menu.broadcastChanges();
    screen.render(new GuiGraphics(), 0, 0, 0);
    menu.setCarried(diamondPattern());
    var slot = menu.slots.stream().filter(s -> s instanceof CrafterSlot).findFirst().orElseThrow();
    // The slot's x and y are relative to the screen's left and top edges, so they are added to get
    // the click point; button 0 is the left button.
    screen.mouseClicked(screen.getGuiLeft() + slot.x, screen.getGuiTop() + slot.y, 0);
    assertTrue(menu.getCarried().isEmpty());
    assertTrue(ItemStack.matches(diamondPattern(), find(min, 5, PatternStorageBlockEntity.class).get(0).getPatternInventory().getStackInSlot(0)));
    menu.broadcastChanges();
    assertTrue(ItemStack.matches(diamondPattern(), slot.getItem()), "the screen shows the stored pattern");

    // A request for 6 diamonds takes the ingredients of 3 crafts; the crafter makes them after its craft delay (200 - 39 ticks).
    AeWorld.tick(1);
    assertTrue(request(min, Items.DIAMOND, 6).successful());
    AeWorld.tick(2);
    // Three crafts of 4 iron each leave 40 - 12 = 28 iron, so all three started within 2 ticks.
    assertEquals(28, AeWorld.stored(min, Items.IRON_INGOT));
    // The world is saved and loaded with the crafts in flight: the pattern stays and the crafts still finish.
    AeWorld.saveAndLoad(min, min.offset(4, 4, 4));
    assertTrue(ItemStack.matches(diamondPattern(), find(min, 5, PatternStorageBlockEntity.class).get(0).getPatternInventory().getStackInSlot(0)));
    AeWorld.tick(150);
    // 152 ticks after the request, still below the 161-tick delay, so nothing is made yet.
    assertEquals(0, AeWorld.stored(min, Items.DIAMOND));
    AeWorld.tick(50);
    // By 202 ticks all 6 diamonds are in storage, so the three crafts ran side by side.
    assertEquals(6, AeWorld.stored(min, Items.DIAMOND));
    assertTrue(AeWorld.grid(min).getCraftingService().getCpus().stream().noneMatch(cpu -> cpu.isBusy()));
  }

  @Test
  void onlyABoxOfFramesAndGlassAroundACoreAndAPatternStorageForms() {
    BlockPos min = new BlockPos(0, 130, 0);
    Block frame = ModBlocks.INSTANCE.getMASSIVE_CRAFTER_FRAME().get();
    build(min, 4, List.of(CORE));
    // A core alone does not form the structure.
    assertFalse(LEVEL.getBlockState(min).getValue(CrafterBlock.Companion.getFORMED()), "no pattern storage");
    // (1,2,2) held filler, since inside listed only the core at (1,1,1).
    place(min.offset(1, 2, 2), STORAGE);
    assertTrue(LEVEL.getBlockState(min).getValue(CrafterBlock.Companion.getFORMED()));

    place(min.offset(3, 3, 3), Blocks.AIR);
    // The formed state is read from a face glass block, which shows that unforming reaches every
    // block of the structure, not just the corner.
    assertFalse(LEVEL.getBlockState(min.offset(1, 1, 0)).getValue(CrafterBlock.Companion.getFORMED()), "breaking a block unforms it");
    place(min.offset(3, 3, 3), ModBlocks.INSTANCE.getMASSIVE_CRAFTER_GLASS().get());
    assertFalse(LEVEL.getBlockState(min).getValue(CrafterBlock.Companion.getFORMED()), "glass on a corner");
    place(min.offset(3, 3, 3), frame);
    assertTrue(LEVEL.getBlockState(min.offset(1, 1, 0)).getValue(CrafterBlock.Companion.getFORMED()));
  }

  @Test
  void coresAndUpgradesSetTheClusterConfigAndTheGridSizeLimitsThePatterns() {
    BlockPos min = new BlockPos(0, 140, 0);
    build(min, 4, List.of(CORE, STORAGE));
    ClusterConfig base = config(min);
    // One core and no upgrades give grid 3, delay 200, 1 parallel craft and capacity 1024.
    assertEquals(List.of(3, 200, 1, 1024L), List.of(base.getGridSize(), base.getCraftDelay(), base.getParallelLimit(), base.getCapacity()));
    // The base grid (3) refuses the 5x5 pattern.
    LEVEL.getBlockState(min).useWithoutItem(LEVEL, AeWorld.START.player, new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, min, false));
    // 0 items are taken: the base grid of 3 cannot hold the 5-wide diamond pattern.
    assertEquals(0, ((CrafterPatternMenu) AeWorld.START.player.containerMenu).transferStackToMenu(diamondPattern()));

    // Accelerators add up to a delay of at least 1 tick, the largest expander wins, parallelizers add up, cores add capacity.
    List<Block> inside = new ArrayList<>(List.of(CORE, STORAGE, CORE, upgrade(UpgradeType.GRID_EXPANSION, UpgradeTier.ELITE),
        upgrade(UpgradeType.GRID_EXPANSION, UpgradeTier.ADVANCED), upgrade(UpgradeType.PARALLELISM, UpgradeTier.ADVANCED), upgrade(UpgradeType.PARALLELISM, UpgradeTier.ELITE)));
    inside.addAll(Collections.nCopies(8, upgrade(UpgradeType.ACCELERATION, UpgradeTier.PERFECT)));
    build(min.offset(10, 0, 0), 5, inside);
    ClusterConfig upgraded = config(min.offset(10, 0, 0));
    // The elite expander beats the advanced one, giving 7. The delay is 200 - 8 * 27, which is
    // clamped to 1. Parallel limit is 1 + 1 + 3 = 5, and two cores give 2 * 1024 capacity.
    assertEquals(List.of(7, 1, 5, 2048L), List.of(upgraded.getGridSize(), upgraded.getCraftDelay(), upgraded.getParallelLimit(), upgraded.getCapacity()));
    // (1,3,2) of this cube is inside index 0 * 9 + 2 * 3 + 1 = 7, the first perfect accelerator,
    // which is swapped here for an advanced one.
    place(min.offset(11, 3, 2), upgrade(UpgradeType.ACCELERATION, UpgradeTier.ADVANCED));
    // Seven perfect accelerators and one advanced one: 200 - 189 - 3 = 8.
    assertEquals(200 - 7 * 27 - 3, config(min.offset(10, 0, 0)).getCraftDelay());
  }

  @Test
  void withoutAParallelizerOnlyOnePatternCraftsAtATime() {
    ItemStack glowstonePattern = pattern(ResourceLocation.fromNamespaceAndPath("example_ae", "crafter_glowstone"), Collections.nCopies(5, Items.REDSTONE).toArray(Item[]::new));
    for (boolean parallelizer : new boolean[] {false, true}) {
      BlockPos min = new BlockPos(parallelizer ? 20 : 0, 150, 0);
      crafterOnNetwork(min, AEBlocks.CRAFTING_STORAGE_1K.block());
      // (2,1,1) is filler in crafterOnNetwork's cube, so the parallelizer takes its place.
      if (parallelizer) place(min.offset(2, 1, 1), upgrade(UpgradeType.PARALLELISM, UpgradeTier.ADVANCED));
      find(min, 4, PatternStorageBlockEntity.class).get(0).getPatternInventory().addItems(glowstonePattern);
      // A second crafting CPU, so the two requests can run as separate jobs.
      place(min.offset(-1, 0, -1), AEBlocks.CRAFTING_STORAGE_1K.block());
      // Exactly one craft's worth of each recipe: 4 iron and 1 gold for 2 diamonds, and 5 redstone
      // for 1 glowstone.
      stock(min, Items.IRON_INGOT, 4);
      stock(min, Items.GOLD_INGOT, 1);
      stock(min, Items.REDSTONE, 5);
      AeWorld.tick(1);
      assertTrue(request(min, Items.DIAMOND, 2).successful() && request(min, Items.GLOWSTONE, 1).successful());
      // Each craft takes the crafter's delay of 200 ticks (and the core's tick rate): side by side with a parallelizer, else one after the other.
      AeWorld.tick(250);
      // The score is diamonds / 2 + glowstone * 2. Only diamonds gives 1, only glowstone gives 2,
      // and both gives 3.
      assertEquals(parallelizer ? 3 : 1, AeWorld.stored(min, Items.DIAMOND) / 2 + AeWorld.stored(min, Items.GLOWSTONE) * 2, "parallelizer " + parallelizer);
      AeWorld.tick(200);
      // After 450 ticks both crafts are done either way.
      assertEquals(List.of(2L, 1L), List.of(AeWorld.stored(min, Items.DIAMOND), AeWorld.stored(min, Items.GLOWSTONE)));
    }
  }

  @Test
  void theBlockTooltipsShowEachTiersValues() {
    String shift = "Удерживайте SHIFT для более подробной информации";
    // The entries are checked in the order they were put in.
    Map<Block, String> stats = new java.util.LinkedHashMap<>();
    stats.put(CORE, "Одновременных крафтов: +1024");
    stats.put(STORAGE, "Макс. шаблонов: +72");
    stats.put(upgrade(UpgradeType.ACCELERATION, UpgradeTier.ADVANCED), "Задержка крафта: -3 тика");
    stats.put(upgrade(UpgradeType.ACCELERATION, UpgradeTier.ELITE), "Задержка крафта: -9 тиков");
    stats.put(upgrade(UpgradeType.ACCELERATION, UpgradeTier.PERFECT), "Задержка крафта: -27 тиков");
    stats.put(upgrade(UpgradeType.GRID_EXPANSION, UpgradeTier.ADVANCED), "Макс. сетка: 5х5");
    stats.put(upgrade(UpgradeType.GRID_EXPANSION, UpgradeTier.ELITE), "Макс. сетка: 7х7");
    stats.put(upgrade(UpgradeType.GRID_EXPANSION, UpgradeTier.PERFECT), "Макс. сетка: 9х9");
    stats.put(upgrade(UpgradeType.PARALLELISM, UpgradeTier.ADVANCED), "Параллельных шаблонов: +1");
    stats.put(upgrade(UpgradeType.PARALLELISM, UpgradeTier.ELITE), "Параллельных шаблонов: +3");
    stats.put(upgrade(UpgradeType.PARALLELISM, UpgradeTier.PERFECT), "Параллельных шаблонов: +9");
    // Each tooltip must be exactly three lines: the block's name, its stat line, and the SHIFT
    // hint.
    stats.forEach((block, stat) -> assertEquals(List.of(Component.translatable(block.getDescriptionId()).getString(), stat, shift),
        net.minecraft.client.gui.screens.Screen.getTooltipFromItem(net.minecraft.client.Minecraft.getInstance(), new ItemStack(block)).stream().map(Component::getString).toList()));
  }

  @Test
  void breakingThePrimaryCoreKeepsTheCraftsInFlightInTheOtherCore() {
    BlockPos min = new BlockPos(0, 160, 0);
    build(min, 4, List.of(CORE, STORAGE, CORE, upgrade(UpgradeType.GRID_EXPANSION, UpgradeTier.ADVANCED)));
    AeWorld.powerAndStorage(min.offset(-1, 0, 0));
    place(min.offset(-1, 0, 1), AEBlocks.CRAFTING_STORAGE_1K.block());
    find(min, 4, PatternStorageBlockEntity.class).get(0).getPatternInventory().addItems(diamondPattern());
    stock(min, Items.IRON_INGOT, 4);
    stock(min, Items.GOLD_INGOT, 1);
    AeWorld.tick(1);
    assertTrue(request(min, Items.DIAMOND, 2).successful());
    AeWorld.tick(2);
    // 2 diamonds take one craft, which uses all 4 iron.
    assertEquals(0, AeWorld.stored(min, Items.IRON_INGOT));

    // The primary core is the one whose isCore is true; the other placed core is not.
    CrafterCoreBlockEntity primary = find(min, 4, CrafterCoreBlockEntity.class).stream().filter(CrafterCoreBlockEntity::isCore).findFirst().orElseThrow();
    // Filler takes the core's place, so the box stays whole and remains formed.
    place(primary.getBlockPos(), ModBlocks.INSTANCE.getMASSIVE_CRAFTER_FILLER().get());
    assertTrue(LEVEL.getBlockState(min).getValue(CrafterBlock.Companion.getFORMED()));
    AeWorld.tick(230);
    // The craft still comes out after 230 ticks, more than the 200-tick delay, carried on by the
    // remaining core.
    assertEquals(2, AeWorld.stored(min, Items.DIAMOND));
  }
}
