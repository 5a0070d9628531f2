/*
 * Tests the wireless connectors and their connect tool: a first use stores a connector's position
 * on the tool, a second use on another connector links the pair and clears the tool, and the pair
 * then shares one frequency and one grid, drawing power by distance, until one is broken. Further
 * tests check each tier's channel count, the per-frequency use counts kept by
 * WirelessFrequencyManager, sneak-use clearing, that a client-side use assigns nothing, and that
 * connectors in different dimensions stay apart.
 */
package dev.belnoza.next.example.ae.network;

import static dev.belnoza.next.example.ae.network.Net.LEVEL;
import static dev.belnoza.next.example.ae.network.Net.PLAYER;
import static dev.belnoza.next.example.ae.network.Net.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.blockentity.storage.DriveBlockEntity;
import appeng.core.definitions.AEBlocks;
import appeng.me.GridConnection;
import dev.belnoza.next.ae.common.block.BaseBlock;
import dev.belnoza.next.ae.common.blockentity.AbstractWirelessConnectorBlockEntity;
import dev.belnoza.next.ae.common.logic.wireless.WirelessFrequencyManager;
import dev.belnoza.next.ae.common.registry.ModBlocks;
import dev.belnoza.next.ae.common.registry.ModDataComponents;
import dev.belnoza.next.ae.common.registry.ModItems;
import dev.belnoza.next.example.Start;
import it.unimi.dsi.fastutil.longs.Long2IntMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Wireless connectors linked with the connect tool. */
class WirelessConnectorsTest {
  /**
   * Reading Net.START boots the shared start through Net's static initializer.
   */
  static final Start START = Net.START;
  /**
   * Tiers in order from basic to ultimate; the index lines up with the capacities in
   * eachTiersLinkCarriesItsChannels.
   */
  static final List<Block> TIERS = List.of(ModBlocks.INSTANCE.getBASIC_WIRELESS_CONNECTOR().get(), ModBlocks.INSTANCE.getADVANCED_WIRELESS_CONNECTOR().get(),
      ModBlocks.INSTANCE.getELITE_WIRELESS_CONNECTOR().get(), ModBlocks.INSTANCE.getULTIMATE_WIRELESS_CONNECTOR().get());
  /**
   * JUnit makes a new instance for each test method, so the tool's stored connector data does not
   * carry from one test to the next.
   */
  private final ItemStack tool = new ItemStack(ModItems.INSTANCE.getWIRELESS_CONNECT().get());

  private String use(Level level, BlockPos pos) {
    // A server-side use answers CONSUME; the method returns the newest message sent to the player.
    assertEquals(InteractionResult.CONSUME, Net.use(level, tool, pos, Direction.UP));
    return PLAYER.messages.getLast().getString();
  }

  /** Links the two connectors with the tool and lets the level tick. */
  private void link(BlockPos a, BlockPos b) {
    use(LEVEL, a);
    assertEquals("Беспроводные соединители успешно соединены", use(LEVEL, b));
    // Two ticks let the new connection form before callers check the grid.
    Net.tick(LEVEL, 2);
  }

  @Test
  void theToolLinksTwoConnectorsWhoseNetworksThenShareOneGridUntilOneIsBroken() {
    // Twenty blocks apart, so only the wireless link can join the two networks.
    BlockPos a = new BlockPos(0, 100, 3500), b = a.offset(20, 0, 0);
    place(a.relative(Direction.WEST), AEBlocks.CREATIVE_ENERGY_CELL.block());
    AbstractWirelessConnectorBlockEntity near = place(a, TIERS.getFirst()), far = place(b, TIERS.getFirst());
    DriveBlockEntity drive = place(b.relative(Direction.EAST), AEBlocks.DRIVE.block());
    Net.tick(LEVEL, 1);
    // The energy cell touches only a, so b's drive has no power before the link.
    assertFalse(drive.getMainNode().isPowered());

    assertEquals("Сохранено положение: 0, 100, 3500", use(LEVEL, a));
    List<Component> tooltip = new ArrayList<>();
    tool.getItem().appendHoverText(tool, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
    assertEquals("Связано с: 0, 100, 3500", tooltip.getFirst().getString());
    assertEquals("Беспроводные соединители успешно соединены", use(LEVEL, b));
    // The second use removes the stored position, so a further use starts a new pair.
    assertNull(tool.get(ModDataComponents.INSTANCE.getCONNECTOR_DATA()));
    Net.tick(LEVEL, 2);

    assertEquals(near.getFrequency(), far.getFrequency());
    assertSame(near.getMainNode().getGrid(), far.getMainNode().getGrid());
    assertTrue(drive.getMainNode().isPowered());
    // Both connectors show as active once the link carries the grid.
    assertTrue(LEVEL.getBlockState(a).getValue(BaseBlock.Companion.getACTIVE()) && LEVEL.getBlockState(b).getValue(BaseBlock.Companion.getACTIVE()));
    // The link draws more the longer it is: 20 blocks give 20 * ln 20 * 0.9 AE/t.
    assertEquals(20 * Math.log(20) * 0.9, near.getPowerUse(), 1e-9);

    // Breaking b removes the link: the drive loses power and a turns inactive.
    LEVEL.setBlock(b, Blocks.AIR.defaultBlockState(), 3);
    Net.tick(LEVEL, 2);
    assertFalse(drive.getMainNode().isPowered());
    assertFalse(LEVEL.getBlockState(a).getValue(BaseBlock.Companion.getACTIVE()));
  }

  @Test
  void eachTiersLinkCarriesItsChannels() {
    // Channels per tier, doubling from 32 up to 256.
    int[] capacities = {32, 64, 128, 256};
    for (int tier = 0; tier < 4; tier++) {
      // Pairs sit 5 blocks apart along z and tiers 10 blocks apart along x, so no two pairs touch.
      BlockPos a = new BlockPos(10 * tier, 100, 3520), b = a.offset(0, 0, 5);
      AbstractWirelessConnectorBlockEntity near = place(a, TIERS.get(tier));
      place(b, TIERS.get(tier));
      link(a, b);
      var node = near.getMainNode().getNode();
      // Connections to neighbouring blocks are in-world; the one that is not is the wireless link.
      GridConnection linkToFar = (GridConnection) node.getConnections().stream().filter(c -> !c.isInWorld()).findFirst().orElseThrow();
      assertEquals(capacities[tier], linkToFar.getMaxChannels());
      assertEquals(capacities[tier], node.getMaxChannels());
    }
  }

  @Test
  void aBrokenConnectorLeavesItsPartnersFrequencyInUse() throws ReflectiveOperationException {
    BlockPos a = new BlockPos(0, 100, 3540), b = a.offset(3, 0, 0);
    AbstractWirelessConnectorBlockEntity near = place(a, TIERS.getFirst());
    place(b, TIERS.getFirst());
    link(a, b);
    // Reads the manager's private used map, a count of connectors per frequency.
    var field = WirelessFrequencyManager.class.getDeclaredField("used");
    field.setAccessible(true);
    Long2IntMap used = (Long2IntMap) field.get(WirelessFrequencyManager.INSTANCE);
    assertEquals(2, used.get(near.getFrequency()));
    LEVEL.setBlock(b, Blocks.AIR.defaultBlockState(), 3);
    // The frequency still counts the surviving partner, so it stays in use; 0, the frequency of a
    // connector that was given none, has no entry.
    assertEquals(1, used.get(near.getFrequency()));
    assertFalse(used.containsKey(0L));
  }

  @Test
  void sneakUseClearsTheToolAndTheClientLeavesFrequenciesToTheServer() {
    BlockPos a = new BlockPos(0, 100, 3560);
    place(a, TIERS.getFirst());
    use(LEVEL, a);
    // Sneaking is reset in finally so the shared player does not stay sneaking for later tests if
    // the use throws.
    PLAYER.setShiftKeyDown(true);
    try {
      tool.getItem().use(LEVEL, PLAYER, InteractionHand.MAIN_HAND);
    } finally {
      PLAYER.setShiftKeyDown(false);
    }
    assertNull(tool.get(ModDataComponents.INSTANCE.getCONNECTOR_DATA()));
    assertEquals("Беспроводной соединитель очищен", PLAYER.messages.getLast().getString());

    // The client's copy of a connector gets no frequency from the client's use.
    Minecraft client = Minecraft.getInstance();
    // A copy of the connector in the client's level at the same position.
    AbstractWirelessConnectorBlockEntity copy = place(client.level, a, TIERS.getFirst());
    BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 100.5, 3560.5), Direction.UP, a, false);
    ItemStack clientTool = tool.copy();
    // The client's use reports SUCCESS, yet the copy keeps frequency 0 and the tool copy stores no
    // connector data.
    assertEquals(InteractionResult.SUCCESS, clientTool.getItem().useOn(new UseOnContext(client.level, client.player, InteractionHand.MAIN_HAND, clientTool, hit)));
    assertEquals(0, copy.getFrequency());
    assertNull(clientTool.get(ModDataComponents.INSTANCE.getCONNECTOR_DATA()));
  }

  @Test
  void connectorsInTwoDimensionsDoNotConnect() {
    // A second server level for the nether, sharing the overworld's recipe manager.
    ServerLevel nether = new ServerLevel(Level.NETHER, LEVEL.getRecipeManager());
    BlockPos a = new BlockPos(0, 100, 3580);
    AbstractWirelessConnectorBlockEntity there = place(nether, a, TIERS.getFirst()), here = place(a, TIERS.getFirst());
    // The tool stores the nether connector, then is used on the overworld connector at the same
    // coordinates.
    use(nether, a);
    use(LEVEL, a);
    Net.tick(nether, 2);
    Net.tick(LEVEL, 2);
    // The frequencies match, yet the host reports no connection and the grids stay separate, so a
    // link needs both ends in one dimension.
    assertEquals(there.getFrequency(), here.getFrequency());
    assertFalse(here.getHost().isConnected());
    assertNotSame(here.getMainNode().getGrid(), there.getMainNode().getGrid());
  }
}
