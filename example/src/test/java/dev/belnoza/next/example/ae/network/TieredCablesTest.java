package dev.belnoza.next.example.ae.network;

import static dev.belnoza.next.example.ae.network.Net.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.util.AEColor;
import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.client.render.cablebus.CableBusBakedModel;
import dev.belnoza.next.ae.common.block.cable.TieredCablePart;
import dev.belnoza.next.ae.common.registry.ModItems;
import dev.belnoza.next.example.ClientStart;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.core.definitions.AEBlocks;
import dev.belnoza.next.ae.common.block.cable.CableTier;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** The tiered cables, their channels, colours, tooltip, model and item tints. */
class TieredCablesTest {
  /** A controller with a line of cables of the tier, two drives on each cable (above and below, then at the sides, so no drive touches another): one cable more than the tier's channels need. */
  static List<DriveBlockEntity> line(BlockPos controller, CableTier tier, AEColor color) {
    place(controller.relative(Direction.WEST), AEBlocks.CREATIVE_ENERGY_CELL.block());
    place(controller, AEBlocks.CONTROLLER.block());
    List<DriveBlockEntity> drives = new ArrayList<>();
    for (int i = 1; i <= tier.getCapacity() / 2 + 1; i++) {
      BlockPos cable = controller.offset(i, 0, 0);
      Net.cable(cable, tier, color);
      for (Direction side : i % 2 == 0 ? List.of(Direction.UP, Direction.DOWN) : List.of(Direction.NORTH, Direction.SOUTH)) drives.add(place(cable.relative(side), AEBlocks.DRIVE.block()));
    }
    return drives;
  }

  @Test
  void eachTierCarriesItsChannelsFromTheController() {
    for (CableTier tier : CableTier.values()) {
      List<DriveBlockEntity> drives = line(new BlockPos(0, 100, 3000 + 10 * tier.ordinal()), tier, AEColor.TRANSPARENT);
      assertEquals(tier.getCapacity() + 2, drives.size());
      assertEquals(tier.getCapacity(), drives.stream().filter(d -> d.getMainNode().isOnline()).count(), tier.name());
      // The last cable's drives are the farthest: they are left without a channel.
      assertEquals(2, drives.subList(drives.size() - 2, drives.size()).stream().filter(d -> !d.getMainNode().isOnline()).count());
    }
  }

  /** The sprites and colours of the bus's baked model, as "namespace:path #rrggbb". */
  static List<String> model(CableBusBlockEntity bus) {
    return new CableBusBakedModel().getQuads(bus.getCableBus().getRenderState()).stream()
        .map(q -> q.getSprite().getName() + String.format(" #%06x", q.getColor())).distinct().toList();
  }

  @Test
  void recolouredCablesKeepTheirTierAndDrawTheirTiersTexturesInTheirColour() {
    BlockPos controller = new BlockPos(0, 100, 3100);
    place(controller.relative(Direction.WEST), AEBlocks.CREATIVE_ENERGY_CELL.block());
    place(controller, AEBlocks.CONTROLLER.block());
    CableTier[] tiers = CableTier.values();
    for (int i = 0; i < 3; i++) Net.cable(controller.offset(i + 1, 0, 0), tiers[i], AEColor.TRANSPARENT);
    DriveBlockEntity drive = place(controller.offset(2, 1, 0), AEBlocks.DRIVE.block());

    CableBusBlockEntity elite = (CableBusBlockEntity) Net.LEVEL.getBlockEntity(controller.offset(2, 0, 0));
    assertTrue(elite.recolourBlock(null, AEColor.RED, Net.PLAYER));
    TieredCablePart part = (TieredCablePart) elite.getPart(null);
    assertSame(ModItems.INSTANCE.cable(CableTier.ELITE, AEColor.RED).get(), part.getPartItem());
    assertEquals(CableTier.ELITE, part.getTier());
    assertTrue(drive.getMainNode().isOnline());

    // The junction under the drive draws the elite core in red; the straight advanced cable its connection bar with one channel lit.
    String red = String.format(" #%06x", AEColor.RED.mediumVariant);
    assertTrue(model(elite).contains("example_ae:part/cable/elite/core" + red), model(elite).toString());
    List<String> advanced = model((CableBusBlockEntity) Net.LEVEL.getBlockEntity(controller.offset(1, 0, 0)));
    assertTrue(advanced.contains("example_ae:part/cable/advanced/connection" + String.format(" #%06x", AEColor.TRANSPARENT.mediumVariant)), advanced.toString());
    assertTrue(advanced.stream().anyMatch(s -> s.startsWith("ae2:part/cable/smart/channels_1 ")), advanced.toString());
    assertTrue(model((CableBusBlockEntity) Net.LEVEL.getBlockEntity(controller.offset(3, 0, 0))).stream().allMatch(s -> s.contains("/flawless/") || s.contains("/smart/")));

    // The items are tinted in their colour, and their tooltip tells the capacity in the right Russian plural.
    for (CableTier tier : tiers) {
      ItemStack stack = new ItemStack(ModItems.INSTANCE.cable(tier, AEColor.RED).get());
      assertEquals(0xFF000000 | AEColor.RED.mediumVariant, ClientStart.get().itemColors.getColor(stack, 0));
      List<Component> lines = new ArrayList<>();
      stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
      assertEquals("Пропускная способность: " + tier.getCapacity() + (tier == CableTier.ADVANCED ? " канала" : " каналов"), lines.getFirst().getString());
    }
  }
}
