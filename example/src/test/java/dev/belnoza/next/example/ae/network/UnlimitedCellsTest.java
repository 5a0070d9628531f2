/*
 * Exercises the unlimited cells: a drive stores more than Integer.MAX_VALUE of an item, a fluid
 * and a chemical and keeps the amounts through a save and reload; the workbench's partition, fuzzy
 * and inverter cards filter what a cell takes; a cell stops at 1024 types and its tooltip shows
 * five entries; and stored contents are cleaned when decoded. The static helpers build keys and
 * cells and probe a cell with a one-unit simulated insert, and CreativeCellsTest reuses hydrogen
 * and SOURCE.
 */
package dev.belnoza.next.example.ae.network;

import static dev.belnoza.next.example.ae.network.Net.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.config.Actionable;
import appeng.api.config.FuzzyMode;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.CellState;
import appeng.api.storage.cells.StorageCell;
import appeng.blockentity.misc.CellWorkbenchBlockEntity;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.core.definitions.AEBlocks;
import appeng.core.definitions.AEItems;
import appeng.items.storage.StorageCellTooltipComponent;
import dev.belnoza.next.ae.common.logic.cell.IUnlimitedCellItem;
import dev.belnoza.next.ae.common.logic.cell.UnlimitedCellHandler;
import dev.belnoza.next.ae.common.registry.ModDataComponents;
import dev.belnoza.next.ae.common.registry.ModItems;
import dev.belnoza.next.example.Start;
import java.util.List;
import me.ramidzkh.mekae2.ae2.MekanismKey;
import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import org.junit.jupiter.api.Test;

/** The unlimited item, fluid and chemical cells in a drive, in the cell workbench, and their limits and contents. */
class UnlimitedCellsTest {
  /**
   * Touching Net.START boots the shared start through Net's static initializer.
   */
  static final Start START = Net.START;
  static final IActionSource SOURCE = IActionSource.empty();
  static final AEItemKey DIAMOND = AEItemKey.of(Items.DIAMOND);
  /**
   * A damageable item: each damage value gives a distinct key, which the fuzzy and type-limit
   * tests rely on.
   */
  static final Item HAMMER = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("example_materials", "iron_ore_hammer"));

  /** Mekanism's hydrogen, as Mekanism registers it. */
  static MekanismKey hydrogen() {
    ResourceLocation id = MekanismAPI.rl("hydrogen");
    // Registers hydrogen only when absent, so repeated calls reuse one registry entry; the stack
    // amount of 1 serves only to build the key.
    if (!MekanismAPI.CHEMICAL_REGISTRY.containsKey(id)) Registry.register(MekanismAPI.CHEMICAL_REGISTRY, id, new Chemical(0xFFFFFF));
    return MekanismKey.of(new ChemicalStack(MekanismAPI.CHEMICAL_REGISTRY.get(id), 1));
  }

  static ItemStack cell(String id) { return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("example_ae", id))); }

  static AEItemKey hammer(int damage) {
    ItemStack stack = new ItemStack(HAMMER);
    stack.setDamageValue(damage);
    return AEItemKey.of(stack);
  }

  /**
   * Simulated insert of one unit: 1 means the cell would take the key, 0 that it refuses; nothing
   * is stored.
   */
  static long takes(StorageCell cell, AEKey key) { return cell.insert(key, 1, Actionable.SIMULATE, SOURCE); }

  @Test
  void cellsInADriveTakeBeyondTheIntRangeGiveItBackAndKeepItWhenTheWorldIsSaved() {
    BlockPos pos = new BlockPos(0, 100, 3300);
    place(pos, AEBlocks.CREATIVE_ENERGY_CELL.block());
    DriveBlockEntity drive = place(pos.offset(0, 1, 0), AEBlocks.DRIVE.block());
    for (String id : List.of("unlimited_item_storage_cell", "unlimited_fluid_storage_cell", "unlimited_chemical_storage_cell")) {
      assertTrue(drive.getInternalInventory().addItems(cell(id)).isEmpty(), id);
    }
    MEStorage storage = drive.getMainNode().getGrid().getStorageService().getInventory();
    // Five billion is more than twice Integer.MAX_VALUE (2,147,483,647).
    long lots = 5_000_000_000L;
    AEFluidKey water = AEFluidKey.of(Fluids.WATER);
    for (AEKey key : List.of(DIAMOND, water, hydrogen())) assertEquals(lots, storage.insert(key, lots, Actionable.MODULATE, SOURCE), key.toString());
    // A standard 64k cell given the same amount takes less than Integer.MAX_VALUE, so the full
    // inserts above come from the unlimited cells.
    assertTrue(StorageCells.getCellInventory(AEItems.ITEM_CELL_64K.stack(), null).insert(DIAMOND, lots, Actionable.SIMULATE, SOURCE) < Integer.MAX_VALUE);
    assertEquals(1_000_000_000L, storage.extract(DIAMOND, 1_000_000_000L, Actionable.MODULATE, SOURCE));

    // Rebuilds the drive from its saved NBT, so the amounts read after this must come back from
    // the saved cell stacks.
    DriveBlockEntity loaded = Net.reload(Net.LEVEL, pos.offset(0, 1, 0));
    KeyCounter listed = loaded.getMainNode().getGrid().getStorageService().getInventory().getAvailableStacks();
    // 5,000,000,000 inserted minus 1,000,000,000 extracted leaves 4,000,000,000.
    assertEquals(4_000_000_000L, listed.get(DIAMOND));
    assertEquals(lots, listed.get(water));
    assertEquals(lots, listed.get(hydrogen()));
    // Slot 0 holds the item cell, added first; its contents component keeps the whole long amount
    // as one entry.
    assertEquals(List.of(new GenericStack(DIAMOND, 4_000_000_000L)), loaded.getInternalInventory().getStackInSlot(0).get(ModDataComponents.INSTANCE.getUNLIMITED_CELL_CONTENTS()));
  }

  @Test
  void theWorkbenchPartitionFuzzyAndInverterCardsDecideWhatTheCellTakes() {
    CellWorkbenchBlockEntity bench = place(new BlockPos(0, 100, 3310), AEBlocks.CELL_WORKBENCH.block());
    bench.getCellInventory().addItems(cell("unlimited_item_storage_cell"));
    ItemStack cell = bench.getCellInventory().getStackInSlot(0);
    int max = new ItemStack(HAMMER).getMaxDamage();
    // Partitions the cell to a hammer worn to a tenth of its maximum damage.
    bench.getConfig().setStack(0, new GenericStack(hammer(max / 10), 1));
    StorageCell inv = StorageCells.getCellInventory(cell, null);
    // Without cards the match is exact: only that worn hammer is taken, not an unworn one or a
    // diamond.
    assertEquals(List.of(1L, 0L, 0L), List.of(takes(inv, hammer(max / 10)), takes(inv, hammer(0)), takes(inv, DIAMOND)));

    // A fuzzy card: at 50% a worn hammer matches hammers up to half worn; ignoring damage it matches any.
    assertTrue(bench.getCellUpgrades().addItems(AEItems.FUZZY_CARD.stack()).isEmpty());
    bench.setFuzzyMode(FuzzyMode.PERCENT_50);
    // The inventory is fetched again after the change so the check reads the cell as it now
    // stands.
    inv = StorageCells.getCellInventory(cell, null);
    // Worked case: the unworn hammer falls in the same half-worn band as the partition's and is
    // taken; one worn to eight tenths is outside it and refused.
    assertEquals(List.of(1L, 0L), List.of(takes(inv, hammer(0)), takes(inv, hammer(max * 8 / 10))));
    bench.setFuzzyMode(FuzzyMode.IGNORE_ALL);
    assertEquals(1L, takes(StorageCells.getCellInventory(cell, null), hammer(max * 8 / 10)));

    // An inverter card turns the partition into an exclusion list.
    assertTrue(bench.getCellUpgrades().addItems(AEItems.INVERTER_CARD.stack()).isEmpty());
    inv = StorageCells.getCellInventory(cell, null);
    // IGNORE_ALL is still set, so the inverted partition excludes every hammer: the unworn one is
    // refused and the diamond, refused before, is now taken.
    assertEquals(List.of(0L, 1L), List.of(takes(inv, hammer(0)), takes(inv, DIAMOND)));
  }

  @Test
  void aCellHoldsAtMost1024TypesAndItsTooltipShowsFiveOfThemOrOfItsPartition() {
    ItemStack stack = cell("unlimited_item_storage_cell");
    StorageCell inv = StorageCells.getCellInventory(stack, null);
    // Damage 0 to 1023 gives 1024 distinct keys, one unit each.
    for (int damage = 0; damage < 1024; damage++) assertEquals(1, inv.insert(hammer(damage), 1, Actionable.MODULATE, SOURCE));
    assertEquals(CellState.TYPES_FULL, inv.getStatus());
    // A 1025th type is refused, while more of a type already held is still taken.
    assertEquals(List.of(0L, 1L), List.of(takes(inv, hammer(1024)), takes(inv, hammer(7))));
    var image = (StorageCellTooltipComponent) UnlimitedCellHandler.INSTANCE.getTooltipImage(stack).orElseThrow();
    // Of the 1024 types the tooltip lists five and flags the rest.
    assertEquals(5, image.content().size());
    assertTrue(image.hasMoreContent());

    // An empty cell partitioned to six items shows five of them, and that there are more.
    ItemStack partitioned = cell("unlimited_item_storage_cell");
    // The partition is written into the item stack's own config inventory, with no workbench
    // involved.
    var config = ((IUnlimitedCellItem) partitioned.getItem()).getConfigInventory(partitioned);
    List<Item> six = List.of(Items.DIAMOND, Items.COAL, Items.REDSTONE, Items.GOLD_INGOT, Items.IRON_INGOT, Items.GLOWSTONE);
    for (int i = 0; i < six.size(); i++) config.setStack(i, new GenericStack(AEItemKey.of(six.get(i)), 1));
    // The cell holds nothing, so the tooltip falls back to the partition: six entries, five shown.
    image = (StorageCellTooltipComponent) UnlimitedCellHandler.INSTANCE.getTooltipImage(partitioned).orElseThrow();
    assertEquals(5, image.content().size());
    assertTrue(image.hasMoreContent());
  }

  @Test
  void contentsDecodeDroppingEmptyAndForeignEntriesAndAddingRepeatedKeys() {
    ItemStack stack = cell("unlimited_item_storage_cell");
    // Written straight into the component: diamonds twice (5 and 7), coal with amount 0, and
    // water, a fluid, in an item cell.
    stack.set(ModDataComponents.INSTANCE.getUNLIMITED_CELL_CONTENTS(), List.of(new GenericStack(DIAMOND, 5), new GenericStack(DIAMOND, 7),
        new GenericStack(AEItemKey.of(Items.COAL), 0), new GenericStack(AEFluidKey.of(Fluids.WATER), 1000)));
    KeyCounter listed = StorageCells.getCellInventory(stack, null).getAvailableStacks();
    // Decoding keeps one key: the zero coal and the foreign water are dropped and the diamonds
    // summed, 5 + 7 = 12.
    assertEquals(1, listed.size());
    assertEquals(12, listed.get(DIAMOND));
  }
}
