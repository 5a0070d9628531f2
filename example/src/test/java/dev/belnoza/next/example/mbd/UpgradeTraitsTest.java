/*
 * Checks how upgrade traits resize a machine's item slots, fluid tank and chemical tank. Each test
 * places machines built from trait configs at a fresh area and installs upgrade items by setting
 * the shared player's main hand and using the block. It then ticks and reads sizes through
 * NeoForge's item and fluid handler capabilities and Mekanism's chemical capability. Removal goes
 * through the handler behind the machine UI's upgrade slot. The player from Project.START is
 * shared by all tests, so each test sets the main hand before using a block.
 */
package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;
import java.util.List;
import net.minecraft.world.InteractionHand;
import mekanism.common.capabilities.Capabilities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Upgrade traits size their storage from the upgrade a player installs with a right click, and shrink back when it is taken out. */
class UpgradeTraitsTest {
  private final ServerLevel level = Project.START.level;

  @Test
  void rightClickedUpgradeSizesSlotsAndTanksAndTakingItOutShrinksThem() {
    // Three machines two blocks apart along x, each at its own position.
    BlockPos at = Project.area(), hatch = at.offset(2, 0, 0), valve = at.offset(4, 0, 0);
    Project.place(level, at, Project.machine("upgrade_bus", Project.trait("upgrade_item_slot", "{isUpgrade: true, slotSize: 36}")));
    Project.place(level, hatch, Project.machine("upgrade_hatch", Project.trait("upgrade_fluid_tank", "{isUpgrade: true}")));
    Project.place(level, valve, Project.machine("upgrade_valve", Project.trait("upgrade_chemical_tank", "{isUpgrade: true}")));
    Project.tick(2);
    var items = level.getCapability(net.neoforged.neoforge.capabilities.Capabilities.ItemHandler.BLOCK, at, null);
    ItemStack ingots = new ItemStack(Items.IRON_INGOT, 10);
    // Without an upgrade, 36 slots / 5 levels give 7 usable slots.
    assertEquals(10, items.insertItem(20, ingots, true).getCount());

    Item upgrade = Project.upgrade(2);
    // Three upgrades for three machines: each use installs one, which is why the hand is empty
    // afterwards.
    Project.START.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(upgrade, 3));
    for (BlockPos pos : List.of(at, hatch, valve)) Project.use(pos);
    Project.tick(3);
    assertTrue(Project.START.player.getMainHandItem().isEmpty());
    // A real insert now puts all ten into slot 20; these are the ingots that must drop once the
    // upgrade is removed.
    assertTrue(items.insertItem(20, ingots, false).isEmpty());
    // Tier 2 gives both tanks 1,024,000; the chemical handler reports the capacity as a long.
    assertEquals(1_024_000, level.getCapability(net.neoforged.neoforge.capabilities.Capabilities.FluidHandler.BLOCK, hatch, null).getTankCapacity(0));
    assertEquals(1_024_000L, level.getCapability(Capabilities.CHEMICAL.block(), valve, null).getChemicalTankCapacity(0));

    // Taken out through the machine UI's upgrade slot: back to 7 slots, and the ingots of slot 20 drop.
    Project.use(at);
    ItemSlot slot = Project.ui().selectId("upgradeMachine_slot", ItemSlot.class).findFirst().orElseThrow();
    // Extracting one item straight from the slot's handler is the removal path, and it must return
    // the installed upgrade.
    assertEquals(upgrade, slot.getSlot().handler.extractItem(0, 1, false).getItem());
    Project.tick(3);
    assertEquals(10, items.insertItem(20, ingots, true).getCount());
    // The ten ingots of slot 20, now outside the seven usable slots, lie in the world as a single
    // item entity.
    assertTrue(level.getEntities().stream().anyMatch(e -> e instanceof ItemEntity drop && drop.getItem().is(Items.IRON_INGOT) && drop.getItem().getCount() == 10));
  }

  @Test
  void anItemSlotWithoutUpgradesTakesItemsInEverySlot() {
    BlockPos at = Project.area();
    // No isUpgrade in the config: all four slots take items, including the last one, slot 3.
    Project.place(level, at, Project.machine("plain_bus", Project.trait("upgrade_item_slot", "{slotSize: 4}")));
    var items = level.getCapability(net.neoforged.neoforge.capabilities.Capabilities.ItemHandler.BLOCK, at, null);
    assertTrue(items.insertItem(3, new ItemStack(Items.IRON_INGOT, 5), false).isEmpty());
  }

  @Test
  void anotherUpgradeSwapsInReturningTheOldOneAndATierAboveTheTableUsesItsTopLevel() {
    BlockPos at = Project.area();
    Project.place(level, at, Project.machine("swapped_hatch", Project.trait("upgrade_fluid_tank", "{isUpgrade: true}")));
    var player = Project.START.player;
    var tank = level.getCapability(net.neoforged.neoforge.capabilities.Capabilities.FluidHandler.BLOCK, at, null);
    // Tier 2 first, then a stack of two tier 7 upgrades; the second use swaps them.
    player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Project.upgrade(2)));
    Project.use(at);
    player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Project.upgrade(7), 2));
    Project.use(at);
    Project.tick(3);
    // The replaced tier 2 upgrade is back in the player's inventory, and one of the two tier 7
    // items was used up.
    assertEquals(1, player.getInventory().countItem(Project.upgrade(2)));
    // 16,384,000 is the capacity the test expects for tier 7, a tier above the table's top level.
    assertEquals(16_384_000, tank.getTankCapacity(0));
    // The same upgrade again is not taken.
    Project.use(at);
    // The count stays at the one left over from the swap.
    assertEquals(1, player.getMainHandItem().getCount());
  }
}
