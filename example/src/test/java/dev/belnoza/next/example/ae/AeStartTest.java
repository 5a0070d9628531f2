/*
 * Boots the start once and checks what example_ae registered. It compares per-registry counts and
 * ids, checks that the creative tab lists exactly the mod's items, and checks how many elite speed
 * and multiplier cards three machines accept.
 */
package dev.belnoza.next.example.ae;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.upgrades.UpgradeInventories;
import appeng.api.upgrades.IUpgradeInventory;
import appeng.items.parts.ColoredPartItem;
import dev.belnoza.next.ae.common.block.cable.TieredCablePart;
import dev.belnoza.next.ae.common.block.terminal.ExtendedPatternEncodingTerminalPart;
import dev.belnoza.next.ae.common.registry.ModBlocks;
import dev.belnoza.next.ae.common.registry.ModItems;
import dev.belnoza.next.example.Start;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The start loads example_ae and everything it registers lands under the one id. */
class AeStartTest {
  private static final String MOD_ID = "example_ae";

  /**
   * Runs once before both tests, which share the registries it fills.
   */
  @BeforeAll
  static void start() {
    Start.boot();
  }

  private static <T> List<T> ours(Registry<T> registry) {
    return registry.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID)).map(registry::get).toList();
  }

  /**
   * Only the paths, so the sets compare against plain names such as charger.
   */
  private static Set<String> ids(Registry<?> registry) {
    return registry.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID)).map(ResourceLocation::getPath).collect(Collectors.toSet());
  }

  @Test
  void registersEverythingUnderOneIdAndListsItInTheTab() {
    // The creative cells of the shipped KubeJS startup script are a modpack maker's, not the mod's.
    List<Item> items = ours(BuiltInRegistries.ITEM).stream().filter(i -> !(i instanceof dev.belnoza.next.ae.common.logic.cell.ICreativeCellItem)).toList();
    assertEquals(24, ours(BuiltInRegistries.BLOCK).size());
    // Each block's item must be a BlockItem that points back to that same block.
    assertTrue(ours(BuiltInRegistries.BLOCK).stream().allMatch(block -> block.asItem() instanceof BlockItem item && item.getBlock() == block));
    assertEquals(51, items.stream().filter(i -> i instanceof ColoredPartItem<?> p && p.getPartClass() == TieredCablePart.class).count());
    // assertInstanceOf returns the item already cast, so its part class can be read directly.
    assertEquals(ExtendedPatternEncodingTerminalPart.class, assertInstanceOf(ColoredPartItem.class, ModItems.INSTANCE.getEXTENDED_PATTERN_TERMINAL().get()).getPartClass());
    assertEquals(10, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE).size());
    assertEquals(8, ours(BuiltInRegistries.MENU).size());
    Set<String> machines = Set.of("extended_crafting_shaped", "advanced_inscriber", "charger", "fluix_aggregator");
    // Each machine has both a recipe type and a serializer under the same path, and the mod
    // registers no other recipe type or serializer.
    assertEquals(machines, ids(BuiltInRegistries.RECIPE_TYPE));
    assertEquals(machines, ids(BuiltInRegistries.RECIPE_SERIALIZER));
    assertEquals(6, ours(BuiltInRegistries.DATA_COMPONENT_TYPE).size());
    assertEquals(Set.of("pending_fusion_craft"), ids(NeoForgeRegistries.ATTACHMENT_TYPES));
    // Payloads are counted by the namespace of their ids.
    assertEquals(2, PayloadRegistrar.PAYLOADS.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID)).count());

    CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath(MOD_ID, "main"));
    // The tab's display items are filled by buildContents, so it has to run before they are read.
    tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
    // Compared as sets: each filtered item must be listed and the tab may list nothing else, but
    // how often an item appears is not checked.
    assertEquals(Set.copyOf(items), tab.getDisplayItems().stream().map(ItemStack::getItem).collect(Collectors.toSet()));
  }

  @Test
  void machinesTakeFourSpeedAndTwoMultiplierCards() {
    for (var machine : List.of(ModBlocks.INSTANCE.getADVANCED_INSCRIBER(), ModBlocks.INSTANCE.getCHARGER(), ModBlocks.INSTANCE.getFLUIX_AGGREGATOR())) {
      // Cards are offered in turn, speed and then multiplier. After two rounds each card type has
      // 2 installed. From then on the multiplier is refused at 2, while speed cards keep going in
      // until they reach 4, which fills all 6 slots.
      IUpgradeInventory upgrades = UpgradeInventories.forMachine(machine.get(), 6, () -> {});
      for (int i = 0; i < 6; i++) {
        upgrades.addItems(new ItemStack(ModItems.INSTANCE.getELITE_CARD_SPEED()));
        upgrades.addItems(new ItemStack(ModItems.INSTANCE.getELITE_CARD_MULTIPLIER()));
      }
      assertEquals(4, upgrades.getInstalledUpgrades(ModItems.INSTANCE.getELITE_CARD_SPEED()));
      assertEquals(2, upgrades.getInstalledUpgrades(ModItems.INSTANCE.getELITE_CARD_MULTIPLIER()));
    }
  }
}
