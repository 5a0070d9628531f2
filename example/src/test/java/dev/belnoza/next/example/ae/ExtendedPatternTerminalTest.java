/*
 * Tests the extended pattern terminal from recipe to craft. A row recipe added through AeWorld is
 * filled by EMI into the terminal's grid, encoded into an ExtendedCraftingPattern, and then
 * crafted by a Massive Crafter on the same network. A second test encodes a pattern directly and
 * removes the recipes. It then checks that the pattern decodes to null, shows the invalid-pattern
 * tooltip, and is no longer offered after a save and load. The recipes are added before all tests
 * and removed after them; the second test restores them itself in a finally block.
 */
package dev.belnoza.next.example.ae;

import static dev.belnoza.next.example.ae.AeWorld.LEVEL;
import static dev.belnoza.next.example.ae.AeWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.core.definitions.AEBlocks;
import appeng.core.definitions.AEItems;
import appeng.menu.SlotSemantics;
import dev.belnoza.next.ae.client.compat.emi.EmiCompat;
import dev.belnoza.next.ae.common.block.cable.CableTier;
import dev.belnoza.next.ae.common.blockentity.massive.PatternStorageBlockEntity;
import dev.belnoza.next.ae.common.logic.crafter.UpgradeTier;
import dev.belnoza.next.ae.common.logic.crafter.UpgradeType;
import dev.belnoza.next.ae.common.logic.pattern.ExtendedCraftingPattern;
import dev.belnoza.next.ae.common.menu.ExtendedPatternEncodingTermMenu;
import dev.belnoza.next.ae.common.registry.ModItems;
import dev.belnoza.next.example.ClientStart;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.recipe.handler.EmiRecipeHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The extended pattern encoding terminal and the extended crafting pattern it encodes. */
class ExtendedPatternTerminalTest {
  /**
   * The id of the added recipe: EMI and the recipe manager are searched by it, and the encoder is
   * given it as the recipe id.
   */
  static final ResourceLocation PEARL = ResourceLocation.fromNamespaceAndPath("example_ae", "terminal_pearl");

  @BeforeAll
  static void recipes() {
    // One row of seven items (redstone, iron, iron, coal, iron, iron, redstone) that makes one
    // ender pearl. The 7 matches the grid size the decoded pattern reports later.
    AeWorld.addRecipes(Map.of("terminal_pearl", AeWorld.rowRecipe(7, "minecraft:ender_pearl", 1, "minecraft:redstone", "minecraft:iron_ingot",
        "minecraft:iron_ingot", "minecraft:coal", "minecraft:iron_ingot", "minecraft:iron_ingot", "minecraft:redstone")));
  }

  @AfterAll
  static void cleanUp() { AeWorld.removeRecipes(); }

  static void use(Item item, BlockPos pos, Direction face) {
    // Each call uses a new single stack, so nothing is taken from the player's inventory.
    ItemStack stack = new ItemStack(item);
    item.useOn(new UseOnContext(LEVEL, AeWorld.START.player, InteractionHand.MAIN_HAND, stack, new BlockHitResult(new Vec3(0, 0, 0), face, pos, false)));
  }

  /** The item's tooltip lines below its name, as the client shows them. */
  static List<String> tooltip(ItemStack stack) {
    var lines = net.minecraft.client.gui.screens.Screen.getTooltipFromItem(net.minecraft.client.Minecraft.getInstance(), stack);
    return lines.subList(1, lines.size()).stream().map(Component::getString).toList();
  }

  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  void aPlayerEncodesAnExtendedPatternWithEmiAndTheMassiveCrafterCraftsIt() {
    // The terminal's block position is one block east of the energy cell, where the cable placed
    // on the cell's east face ends up.
    BlockPos cell = new BlockPos(20, 100, 0), bus = cell.offset(1, 0, 0);
    AeWorld.powerAndStorage(cell);
    // A cable on the energy cell's east face, the terminal on the cable's top; using the terminal opens its menu.
    use(ModItems.INSTANCE.cable(CableTier.values()[0], appeng.api.util.AEColor.BLACK).get(), cell, Direction.EAST);
    use(ModItems.INSTANCE.getEXTENDED_PATTERN_TERMINAL().get(), bus, Direction.UP);
    var player = AeWorld.START.player;
    // Right-clicking the top face at the terminal's position opens its menu as
    // player.containerMenu.
    LEVEL.getBlockState(bus).useWithoutItem(LEVEL, player, new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, bus, false));
    var menu = assertInstanceOf(ExtendedPatternEncodingTermMenu.class, player.containerMenu);
    // The cast is unchecked because openScreen returns a plain screen; the suppression above
    // covers it.
    var screen = (AbstractContainerScreen<ExtendedPatternEncodingTermMenu>) ClientStart.get().openScreen(menu, Component.literal("terminal"));

    // EMI's fill button lays the recipe out in the grid, through SET_FILTER clicks to the server's menu.
    var emi = new ClientStart.Emi();
    new EmiCompat().register(emi);
    var recipe = emi.recipes.stream().filter(r -> r.getId().equals(PEARL)).findFirst().orElseThrow();
    // Takes the first handler registered for the terminal's menu type.
    var handler = (EmiRecipeHandler) emi.handlers.get(ExtendedPatternEncodingTermMenu.Companion.getTYPE()).get(0);
    // A fill-button craft of amount 1, sent through the handler with the open screen as context.
    assertTrue(handler.craft(recipe, new EmiCraftContext<>(screen, EmiCraftContext.Type.FILL_BUTTON, 1)));
    // Coal is the fourth item of the row, so it lands in grid slot 3.
    assertTrue(menu.getCraftingGridSlots()[3].getItem().is(Items.COAL));

    // With blank patterns in, substitution turned on (synced back on the server's next tick) and encode pressed, the encoded slot holds the pattern.
    menu.transferStackToMenu(AEItems.BLANK_PATTERN.stack(2));
    menu.receiveClientAction("setSubstitution", true);
    menu.broadcastChanges();
    menu.encode();
    ItemStack encoded = menu.getSlots(SlotSemantics.ENCODED_PATTERN).get(0).getItem();
    assertEquals(1, menu.getSlots(SlotSemantics.BLANK_PATTERN).get(0).getItem().getCount());
    // Decoding goes through AE2's helper and must come back as the extended pattern type.
    var details = assertInstanceOf(ExtendedCraftingPattern.class, PatternDetailsHelper.decodePattern(encoded, LEVEL));
    assertTrue(details.canSubstitute());
    assertEquals(7, details.getGridSize());
    assertEquals(List.of(new GenericStack(AEItemKey.of(Items.ENDER_PEARL), 1)), details.getOutputs());
    // The multipliers 2, 4 and 1 are the row's counts of redstone, iron and coal.
    assertEquals(List.of(2L, 4L, 1L), java.util.Arrays.stream(details.getInputs()).map(i -> i.getMultiplier()).toList());
    // On failure, the message shows the whole tooltip.
    assertTrue(tooltip(encoded).stream().anyMatch(line -> line.contains(new ItemStack(Items.ENDER_PEARL).getHoverName().getString())), tooltip(encoded).toString());

    // In a Massive Crafter with an elite expander, on the same network, a request for a pearl is crafted from storage.
    BlockPos min = cell.offset(0, 0, 1);
    MassiveCrafterTest.build(min, 4, List.of(MassiveCrafterTest.CORE, MassiveCrafterTest.STORAGE, MassiveCrafterTest.upgrade(UpgradeType.GRID_EXPANSION, UpgradeTier.ELITE)));
    // A 1K crafting storage two blocks above the cell gives the network a CPU for the request.
    place(cell.offset(0, 2, 0), AEBlocks.CRAFTING_STORAGE_1K.block());
    // A copy goes into the first pattern storage, which leaves the encoded stack itself unchanged.
    MassiveCrafterTest.find(min, 4, PatternStorageBlockEntity.class).get(0).getPatternInventory().addItems(encoded.copy());
    // The stock covers exactly one craft: 2 redstone, 4 iron and 1 coal.
    MassiveCrafterTest.stock(cell, Items.REDSTONE, 2);
    MassiveCrafterTest.stock(cell, Items.IRON_INGOT, 4);
    MassiveCrafterTest.stock(cell, Items.COAL, 1);
    // One tick first lets the network see the new stock before the request is calculated.
    AeWorld.tick(1);
    assertTrue(MassiveCrafterTest.request(cell, Items.ENDER_PEARL, 1).successful());
    AeWorld.tick(230);
    assertEquals(1, AeWorld.stored(cell, Items.ENDER_PEARL));
  }

  @Test
  void aPatternWhoseRecipeIsGoneDecodesAsInvalid() {
    // This crafter has its own position, away from the first test's.
    BlockPos min = new BlockPos(20, 130, 0);
    MassiveCrafterTest.build(min, 4, List.of(MassiveCrafterTest.CORE, MassiveCrafterTest.STORAGE, MassiveCrafterTest.upgrade(UpgradeType.GRID_EXPANSION, UpgradeTier.PERFECT)));
    var storage = MassiveCrafterTest.find(min, 4, PatternStorageBlockEntity.class).get(0);
    // 81 cells make a 9 by 9 grid, which matches the size of 9 passed to encode.
    List<ItemStack> grid = new ArrayList<>(java.util.Collections.nCopies(81, ItemStack.EMPTY));
    // i % 6 == 0 puts redstone at cells 0 and 6, and coal goes at 3, so the first seven cells
    // repeat the recipe's row.
    for (int i = 0; i < 7; i++) grid.set(i, new ItemStack(i % 6 == 0 ? Items.REDSTONE : i == 3 ? Items.COAL : Items.IRON_INGOT));
    var recipe = (dev.belnoza.next.ae.common.recipe.ExtendedCraftingShapedRecipe) LEVEL.getRecipeManager().byKey(PEARL).orElseThrow().value();
    ItemStack pattern = dev.belnoza.next.ae.common.logic.pattern.ExtendedPatternEncoder.INSTANCE.encode(PEARL, recipe, 9, grid, false, false);
    storage.getPatternInventory().addItems(pattern.copy());
    // Before the recipes are removed, the crafter's cluster offers exactly this one pattern.
    assertEquals(1, storage.getCluster().getCraftingService().getAvailablePatterns().size());

    // This removes the recipes the class added, PEARL among them, so the pattern's recipe is gone.
    AeWorld.removeRecipes();
    try {
      assertNull(PatternDetailsHelper.decodePattern(pattern, LEVEL));
      assertEquals(List.of(Component.translatable("gui.ae2.InvalidPattern").getString()), tooltip(pattern));
      // A pattern item with no data at all also decodes to null.
      assertNull(PatternDetailsHelper.decodePattern(new ItemStack(ModItems.INSTANCE.getEXTENDED_CRAFTING_PATTERN().get()), LEVEL), "no pattern data");
      // The crafter holding it re-forms after a reload without offering it.
      AeWorld.saveAndLoad(min, min.offset(3, 3, 3));
      assertEquals(0, MassiveCrafterTest.find(min, 4, PatternStorageBlockEntity.class).get(0).getCluster().getCraftingService().getAvailablePatterns().size());
    } finally {
      // Re-adds the recipes whether or not the assertions passed, because the other test reads
      // PEARL.
      recipes();
    }
  }
}
