/*
 * Checks that three cells registered by the startup script, placed in one powered drive, each list
 * a single stack of their key at Integer.MAX_VALUE, hand out and take back a trillion units
 * without that listed amount changing, and refuse any other key. Blocks are placed through Net,
 * and the hydrogen key and action source come from UnlimitedCellsTest.
 */
package dev.belnoza.next.example.ae.network;

import static dev.belnoza.next.example.ae.network.Net.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.storage.MEStorage;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.core.definitions.AEBlocks;
import appeng.items.storage.StorageCellTooltipComponent;
import dev.belnoza.next.example.Start;
import dev.latvian.mods.kubejs.KubeJS;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import org.junit.jupiter.api.Test;

/** The creative cells that the shipped startup script (kubejs/startup_scripts/next_ae_cells.js) registers through NextAE's bindings. */
class CreativeCellsTest {
  /**
   * Reading Net.START runs Net's static initializer, which boots the start before any test touches
   * the level or registries.
   */
  static final Start START = Net.START;

  @Test
  void scriptMadeCellsOfferAndTakeAnyAmountOfTheirKeyInADrive() {
    // Fails early if the script did not load, since every cell looked up below comes from it.
    assertTrue(KubeJS.STARTUP.scripts.contains("next_ae_cells.js"));
    BlockPos pos = new BlockPos(0, 100, 3400);
    // The creative energy cell sits directly under the drive, so both join one powered grid.
    place(pos, AEBlocks.CREATIVE_ENERGY_CELL.block());
    DriveBlockEntity drive = place(pos.offset(0, 1, 0), AEBlocks.DRIVE.block());
    Map<String, AEKey> cells = Map.of("cobble_cell", AEItemKey.of(Items.COBBLESTONE), "water_cell", AEFluidKey.of(Fluids.WATER),
        "hydrogen_cell", UnlimitedCellsTest.hydrogen());
    cells.forEach((id, key) -> {
      ItemStack cell = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("example_ae", id)));
      // addItems returns what did not fit; an empty result means the drive took the cell.
      assertTrue(drive.getInternalInventory().addItems(cell).isEmpty(), id);
      var image = (StorageCellTooltipComponent) cell.getItem().getTooltipImage(cell).orElseThrow();
      assertEquals(List.of(new GenericStack(key, Integer.MAX_VALUE)), image.content());
    });
    MEStorage storage = drive.getMainNode().getGrid().getStorageService().getInventory();
    for (AEKey key : cells.values()) {
      assertEquals(Integer.MAX_VALUE, storage.getAvailableStacks().get(key), key.toString());
      // A trillion is far above the listed Integer.MAX_VALUE, so the full amount coming out, then
      // going in, and the unchanged count after both show the cell is neither drained nor filled.
      assertEquals(1_000_000_000_000L, storage.extract(key, 1_000_000_000_000L, Actionable.MODULATE, UnlimitedCellsTest.SOURCE));
      assertEquals(1_000_000_000_000L, storage.insert(key, 1_000_000_000_000L, Actionable.MODULATE, UnlimitedCellsTest.SOURCE));
      assertEquals(Integer.MAX_VALUE, storage.getAvailableStacks().get(key));
    }
    // They take nothing else.
    assertEquals(0, storage.insert(AEItemKey.of(Items.DIAMOND), 1, Actionable.MODULATE, UnlimitedCellsTest.SOURCE));
  }
}
