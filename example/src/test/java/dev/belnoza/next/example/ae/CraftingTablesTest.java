package dev.belnoza.next.example.ae;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belnoza.next.ae.common.recipe.ExtendedCraftingLayout;
import dev.belnoza.next.ae.common.recipe.ExtendedCraftingShapedRecipe;
import dev.belnoza.next.ae.common.registry.ModBlocks;
import dev.belnoza.next.ae.common.registry.ModItems;
import dev.belnoza.next.ae.common.registry.ModRecipes;
import dev.belnoza.next.example.ClientStart;
import dev.belnoza.next.example.Start;
import dev.emi.emi.api.recipe.EmiRecipe;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The extended crafting tables with recipes from a data pack and a KubeJS script, and their EMI recipes. */
class CraftingTablesTest {
  private static final Path PACK = Start.gameDir().resolve("datapacks/h1_tables");
  private static final Path SCRIPT = Start.gameDir().resolve("kubejs/server_scripts/h1_tables.js");
  private static final String RECIPE = """
      {"type": "example_ae:extended_crafting_shaped", "width": 3, "height": 2, "grid_size": %d, "pattern_left": 1, "pattern_top": 1,
       "ingredients": [{"item": "minecraft:iron_ingot"}, {"item": "example_materials:iron_ore_hammer"}, {"item": "minecraft:iron_ingot"},
                       {"item": "minecraft:diamond"}, {}, {"item": "minecraft:diamond"}],
       "result": {"id": "example_ae:machine_core", "count": 2}}
      """;
  private static final ResourceLocation MACHINE_CORE = ResourceLocation.fromNamespaceAndPath("example_ae", "machine_core");
  private final Level level = Start.boot().level;
  private final Item hammer = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("example_materials", "iron_ore_hammer"));
  private final ServerPlayer player = Start.boot().player;
  private static int placed;

  /** A modpack maker's data pack (a good recipe and one with a grid size outside 5..9) and server script (a good recipe and one with a letter the key lacks). */
  @BeforeAll
  static void addRecipes() throws IOException {
    Files.createDirectories(PACK.resolve("data/example_ae/recipe"));
    Files.writeString(PACK.resolve("data/example_ae/recipe/machine_core.json"), RECIPE.formatted(5));
    Files.writeString(PACK.resolve("data/example_ae/recipe/bad_grid.json"), RECIPE.formatted(4));
    Files.createDirectories(SCRIPT.getParent());
    Files.writeString(SCRIPT, """
        ServerEvents.recipes(event => {
          event.recipes.example_ae.extended_crafting_shaped('example_ae:fluix_steel', ['I      ', 'I'], {I: 'minecraft:iron_ingot'})
          event.recipes.example_ae.extended_crafting_shaped('example_ae:fluix_steel', ['IXI  '], {I: 'minecraft:iron_ingot'})
        })
        """);
    Start.boot().loadRecipes();
  }

  @AfterAll
  static void removeRecipes() throws IOException {
    try (Stream<Path> files = Files.walk(PACK)) {
      for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
    }
    Files.delete(SCRIPT);
    for (String dir : new String[] {"datapacks", "kubejs/server_scripts", "kubejs"}) {
      try (Stream<Path> left = Files.list(Start.gameDir().resolve(dir))) {
        if (left.findAny().isEmpty()) Files.delete(Start.gameDir().resolve(dir));
      }
    }
    Start.boot().loadRecipes();
  }

  @BeforeEach
  void emptyInventory() {
    for (int i = 0; i < player.getInventory().getContainerSize(); i++) player.getInventory().setItem(i, ItemStack.EMPTY);
  }

  private AbstractContainerMenu use(Block table) {
    BlockPos pos = new BlockPos(placed++ * 2, 64, 60);
    level.setBlock(pos, table.defaultBlockState(), 3);
    level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), Direction.UP, pos, false));
    return player.containerMenu;
  }

  /** Puts the stack into the grid cell as a player does: carried, then clicked in. */
  private void put(AbstractContainerMenu table, int side, int x, int y, ItemStack stack) {
    table.setCarried(stack);
    table.clicked(1 + x + y * side, 0, ClickType.PICKUP, player);
  }

  /** The data pack recipe's layout with its top left at x, y: iron, hammer, iron over diamond, gap, diamond. */
  private void layOut(AbstractContainerMenu table, int side, int x, int y, int count) {
    put(table, side, x, y, new ItemStack(Items.IRON_INGOT, count));
    put(table, side, x + 1, y, new ItemStack(hammer));
    put(table, side, x + 2, y, new ItemStack(Items.IRON_INGOT, count));
    put(table, side, x, y + 1, new ItemStack(Items.DIAMOND, count));
    put(table, side, x + 2, y + 1, new ItemStack(Items.DIAMOND, count));
  }

  private static boolean is(ItemStack stack, ResourceLocation item, int count) {
    return stack.is(BuiltInRegistries.ITEM.get(item)) && stack.getCount() == count;
  }

  @Test
  void tablesCraftTheLayoutsRecipeAndLeaveTheRemainders() {
    AbstractContainerMenu table = use(ModBlocks.INSTANCE.getADVANCED_CRAFTING_TABLE().get());
    layOut(table, 5, 1, 2, 4);
    assertTrue(is(table.getSlot(0).getItem(), MACHINE_CORE, 2));

    // Taking the result uses one of each ingredient; the ore hammer comes back damaged by one.
    table.clicked(0, 0, ClickType.PICKUP, player);
    assertTrue(is(table.getCarried(), MACHINE_CORE, 2));
    table.setCarried(ItemStack.EMPTY);
    assertEquals(3, table.getSlot(1 + 1 + 2 * 5).getItem().getCount());
    ItemStack damaged = table.getSlot(1 + 2 + 2 * 5).getItem();
    assertTrue(damaged.is(hammer) && damaged.getDamageValue() == 1);

    // Shift-clicking the result crafts as many as the grid allows; what is left (the hammer) matches no recipe.
    table.clicked(0, 0, ClickType.QUICK_MOVE, player);
    assertEquals(6, player.getInventory().countItem(BuiltInRegistries.ITEM.get(MACHINE_CORE)));
    assertEquals(4, table.getSlot(1 + 2 + 2 * 5).getItem().getDamageValue());
    assertTrue(table.getSlot(1 + 1 + 2 * 5).getItem().isEmpty() && table.getSlot(0).getItem().isEmpty());

    // The 5x5 recipe also crafts in the 7x7 table, anywhere in the grid.
    AbstractContainerMenu elite = use(ModBlocks.INSTANCE.getELITE_CRAFTING_TABLE().get());
    layOut(elite, 7, 4, 5, 1);
    assertTrue(is(elite.getSlot(0).getItem(), MACHINE_CORE, 2));
  }

  @Test
  void extendedRecipesComeFromDataPacksAndKubeJsSchemaAndBadOnesAreSkipped() {
    RecipeManager recipes = level.getRecipeManager();
    ExtendedCraftingShapedRecipe json = assertInstanceOf(ExtendedCraftingShapedRecipe.class,
        recipes.byKey(ResourceLocation.fromNamespaceAndPath("example_ae", "machine_core")).orElseThrow().value());
    assertEquals(new ExtendedCraftingLayout(3, 2, 5, 1, 1), json.getLayout());
    // The script's recipe, written through the schema's keys, is JSON of the registered serializer's type: a 1x2 layout in a 7x7 grid.
    ExtendedCraftingShapedRecipe script = assertInstanceOf(ExtendedCraftingShapedRecipe.class,
        recipes.byKey(ResourceLocation.fromNamespaceAndPath("kubejs", "extended_crafting_shaped_1")).orElseThrow().value());
    assertEquals(new ExtendedCraftingLayout(1, 2, 7, 0, 0), script.getLayout());
    // The bad recipes (grid size 4; the letter X with no key) were logged and left out.
    assertEquals(2, recipes.getAllRecipesFor(ModRecipes.INSTANCE.getEXTENDED_CRAFTING_SHAPED_TYPE().get()).size());

    // Its grid size of 7 keeps it out of the 5x5 table.
    for (Block block : new Block[] {ModBlocks.INSTANCE.getADVANCED_CRAFTING_TABLE().get(), ModBlocks.INSTANCE.getELITE_CRAFTING_TABLE().get()}) {
      AbstractContainerMenu table = use(block);
      int side = block == ModBlocks.INSTANCE.getADVANCED_CRAFTING_TABLE().get() ? 5 : 7;
      put(table, side, 0, 0, new ItemStack(Items.IRON_INGOT));
      put(table, side, 0, 1, new ItemStack(Items.IRON_INGOT));
      assertEquals(side == 7, table.getSlot(0).getItem().is(ModItems.INSTANCE.getFLUIX_STEEL().get()));
    }
  }

  @Test
  void emiShowsTheRecipesInSixCategoriesAndFillsTheTable() {
    ClientStart.Emi emi = ClientStart.get().emi;
    Map<String, Long> perCategory = emi.recipes.stream().filter(r -> r.getId().getNamespace().matches("example_ae|kubejs"))
        .collect(Collectors.groupingBy(r -> r.getCategory().getId().getPath(), Collectors.counting()));
    assertEquals(Map.of("advanced_inscriber", 7L, "charger", 1L, "fluix_aggregator", 4L, "advanced_crafting_table", 1L, "elite_crafting_table", 1L), perCategory);
    assertEquals(6, emi.categories.keySet().stream().filter(id -> id.getNamespace().equals("example_ae")).count());
    assertEquals("Сдавливание", emi.categories.get(ResourceLocation.fromNamespaceAndPath("example_ae", "advanced_inscriber")).getName().getString());

    // EMI's fill click on the table recipe moves the ingredients from the player's inventory into the open table's grid.
    player.getInventory().add(new ItemStack(Items.IRON_INGOT, 5));
    player.getInventory().add(new ItemStack(hammer));
    player.getInventory().add(new ItemStack(Items.DIAMOND, 5));
    AbstractContainerMenu table = use(ModBlocks.INSTANCE.getADVANCED_CRAFTING_TABLE().get());
    ClientStart.get().openScreen(table, Component.translatable("container.crafting"));
    EmiRecipe recipe = emi.recipes.stream().filter(r -> r.getId().equals(MACHINE_CORE)).findFirst().orElseThrow();
    assertTrue(emi.fill(recipe));
    assertTrue(is(table.getSlot(0).getItem(), MACHINE_CORE, 2));
    assertEquals(3, player.getInventory().countItem(Items.IRON_INGOT));
    assertEquals(0, player.getInventory().countItem(hammer));
  }
}
