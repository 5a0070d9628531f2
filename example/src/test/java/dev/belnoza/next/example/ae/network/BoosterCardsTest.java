/*
 * Checks the Infinity and Dimension cards in AE2's wireless access point: how far a wireless
 * terminal reaches with each card, the idle power each one adds, and what the menu and screen do
 * with them. reaches moves the shared player into a level and position and asks a wireless
 * terminal host whether it reaches the grid. playerBack returns the player to the main level at
 * the origin after each test.
 */
package dev.belnoza.next.example.ae.network;

import static dev.belnoza.next.example.ae.network.Net.LEVEL;
import static dev.belnoza.next.example.ae.network.Net.PLAYER;
import static dev.belnoza.next.example.ae.network.Net.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.networking.IGrid;
import appeng.blockentity.networking.WirelessAccessPointBlockEntity;
import appeng.client.gui.implementations.WirelessAccessPointScreen;
import appeng.client.gui.style.ScreenStyle;
import appeng.core.definitions.AEBlocks;
import appeng.core.definitions.AEItems;
import appeng.helpers.WirelessTerminalMenuHost;
import appeng.menu.implementations.WirelessAccessPointMenu;
import dev.belnoza.next.ae.common.registry.ModItems;
import dev.belnoza.next.example.Start;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Infinity and Dimension cards in AE2's wireless access point. */
class BoosterCardsTest {
  static final Start START = Net.START;
  /**
   * A second level under the nether key, sharing the main level's recipe manager. It serves as the
   * other dimension.
   */
  static final ServerLevel NETHER = new ServerLevel(Level.NETHER, LEVEL.getRecipeManager());

  static WirelessAccessPointBlockEntity accessPoint(BlockPos pos) {
    // The creative energy cell west of the access point powers it.
    place(pos.relative(Direction.WEST), AEBlocks.CREATIVE_ENERGY_CELL.block());
    return place(pos, AEBlocks.WIRELESS_ACCESS_POINT.block());
  }

  /** Whether a wireless terminal the player holds in the level at the position reaches the grid. */
  static boolean reaches(IGrid grid, Level level, BlockPos pos) {
    PLAYER.setLevel(level);
    PLAYER.setPos(pos);
    return new WirelessTerminalMenuHost(PLAYER).rangeCheck(grid);
  }

  @AfterEach
  void playerBack() {
    PLAYER.setLevel(LEVEL);
    PLAYER.setPos(BlockPos.ZERO);
  }

  @Test
  void cardsLetTerminalsReachTheNetworkFromAnyDistanceOrDimensionForTheConfiguredDrain() {
    // A z of 3600 keeps this access point clear of other tests' blocks.
    BlockPos pos = new BlockPos(0, 100, 3600);
    WirelessAccessPointBlockEntity wap = accessPoint(pos);
    IGrid grid = wap.getMainNode().getGrid();
    assertTrue(reaches(grid, LEVEL, pos.offset(10, 0, 0)));
    // Without a card, a terminal 5000 blocks away is out of range.
    assertFalse(reaches(grid, LEVEL, pos.offset(5000, 0, 0)));

    // A hopper puts the Infinity card in (the access point's inventory takes it).
    assertTrue(wap.getInternalInventory().addItems(new ItemStack(ModItems.INSTANCE.getINFINITY_CARD().get())).isEmpty());
    // The Infinity card sets the idle drain to 50 and removes the distance limit, but not the
    // dimension limit.
    assertEquals(50, wap.getMainNode().getNode().getIdlePowerUsage());
    assertTrue(reaches(grid, LEVEL, pos.offset(5000, 0, 0)));
    assertFalse(reaches(grid, NETHER, pos));

    // setItemDirect replaces the card in slot 0 with the Dimension card, which doubles the drain
    // to 100 and also reaches the other level.
    wap.getInternalInventory().setItemDirect(0, new ItemStack(ModItems.INSTANCE.getDIMENSION_CARD().get()));
    assertEquals(100, wap.getMainNode().getNode().getIdlePowerUsage());
    assertTrue(reaches(grid, NETHER, pos.offset(5000, 0, 0)));

    // An access point without power serves no terminal, card or not.
    LEVEL.setBlock(pos.relative(Direction.WEST), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
    // With the cell removed, even a terminal standing on the access point no longer reaches the
    // grid.
    assertFalse(reaches(grid, LEVEL, pos));
  }

  @Test
  void byHandTheSlotTakesOnlyAe2sBoosterAndTheScreenShowsAnInfiniteRangeItIsSent() {
    WirelessAccessPointBlockEntity wap = accessPoint(new BlockPos(0, 100, 3610));
    WirelessAccessPointMenu menu = new WirelessAccessPointMenu(WirelessAccessPointMenu.TYPE, 0, PLAYER.getInventory(), wap);
    menu.setCarried(new ItemStack(ModItems.INSTANCE.getINFINITY_CARD().get()));
    // The menu's slot 0 refuses the Infinity card when clicked by hand, though addItems took it in
    // the first test.
    menu.clicked(0, 0, ClickType.PICKUP, PLAYER);
    assertTrue(wap.getInternalInventory().isEmpty());
    menu.setCarried(AEItems.WIRELESS_BOOSTER.stack());
    menu.clicked(0, 0, ClickType.PICKUP, PLAYER);
    assertTrue(AEItems.WIRELESS_BOOSTER.is(wap.getInternalInventory().getStackInSlot(0)));

    // With a card in, AE2 still sends a finite range; the screen shows "∞" only for a range of Long.MAX_VALUE.
    wap.getInternalInventory().setItemDirect(0, new ItemStack(ModItems.INSTANCE.getINFINITY_CARD().get()));
    menu.broadcastChanges();
    assertTrue(menu.getRange() < Long.MAX_VALUE);
    // range is set to Long.MAX_VALUE by hand to reach the screen's "∞" branch.
    menu.range = Long.MAX_VALUE;
    WirelessAccessPointScreen screen = new WirelessAccessPointScreen(menu, PLAYER.getInventory(), Component.empty(), new ScreenStyle());
    screen.render(new GuiGraphics(), 0, 0, 0);
    // The check reads the first format argument of the screen's "range" text.
    assertEquals("∞", ((MutableComponent) screen.getTextContent().get("range")).getArgs()[0]);
  }
}
