package dev.belnoza.next.example.ae.network;

import static dev.belnoza.next.example.ae.network.Net.LEVEL;
import static dev.belnoza.next.example.ae.network.Net.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.util.AEColor;
import appeng.core.definitions.AEBlocks;
import com.mojang.blaze3d.vertex.PoseStack;
import dev.belnoza.next.ae.client.render.NetworkDataHandler;
import dev.belnoza.next.ae.common.block.cable.CableTier;
import dev.belnoza.next.ae.common.logic.analyzer.netdata.NetData;
import dev.belnoza.next.ae.common.logic.analyzer.netdata.NodeFlag;
import dev.belnoza.next.ae.common.registry.ModItems;
import dev.belnoza.next.example.Start;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** The network analyzer scans the grid it is used on, the client keeps the data, and NetworkRender draws it. */
class NetworkAnalyzerTest {
  private static final Start START = Net.START;
  private final ItemStack analyzer = new ItemStack(ModItems.INSTANCE.getNETWORK_ANALYZER().get());

  /** The player uses the analyzer on the block, then a tick passes with it in hand. */
  private void analyze(BlockPos pos) {
    Net.use(LEVEL, analyzer, pos, Direction.UP);
    LEVEL.tick();
    Net.PLAYER.getInventory().tick();
  }

  /** One frame of the client holding the same analyzer: the vertices NetworkRender drew. */
  private static int frame(ItemStack held) {
    Minecraft client = Minecraft.getInstance();
    client.player.setItemInHand(InteractionHand.MAIN_HAND, held.copy());
    var buffers = client.renderBuffers().bufferSource();
    int before = buffers.vertexCount(RenderType.lines());
    NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), new Camera(new Vec3(0, 100, 3200))));
    return buffers.vertexCount(RenderType.lines()) - before;
  }

  private static Set<String> flags(NetData data) {
    return Arrays.stream(data.getNodes()).map(n -> n.getPos().getX() + ":" + n.getState().get()).collect(Collectors.toSet());
  }

  @Test
  void analyzerScansTheGridAndTheClientDrawsItUntilItPointsElsewhere() {
    BlockPos controller = new BlockPos(0, 100, 3200);
    BlockPos cell = controller.relative(Direction.WEST);
    place(cell, AEBlocks.CREATIVE_ENERGY_CELL.block());
    place(controller, AEBlocks.CONTROLLER.block());
    Net.cable(controller.offset(1, 0, 0), CableTier.ADVANCED, AEColor.TRANSPARENT);
    Net.cable(controller.offset(2, 0, 0), CableTier.ADVANCED, AEColor.TRANSPARENT);
    place(controller.offset(2, 1, 0), AEBlocks.DRIVE.block());
    place(controller.offset(2, 0, 1), AEBlocks.DRIVE.block());

    analyze(controller.offset(1, 0, 0));
    GlobalPos target = GlobalPos.of(Level.OVERWORLD, controller.offset(1, 0, 0));
    NetData data = NetworkDataHandler.INSTANCE.selectData(target);
    assertEquals(6, data.getNodes().length);
    assertEquals(5, data.getLinks().length);
    // The controller's link to the first cable carries both drives' channels.
    assertTrue(Arrays.stream(data.getLinks()).anyMatch(l -> Set.of(l.getA().getPos(), l.getB().getPos()).equals(Set.of(controller, controller.offset(1, 0, 0))) && l.getChannel() == 2));
    assertEquals(Set.of("-1:NORMAL", "0:DENSE", "1:NORMAL", "2:NORMAL"), flags(data));
    // Each node is a box of 12 edges, each link a line: 2 vertices a line.
    assertEquals(6 * 24 + 5 * 2, frame(analyzer));

    // Without its power cell the network is offline: using the analyzer again shows every node missing.
    LEVEL.setBlock(cell, Blocks.AIR.defaultBlockState(), 3);
    LEVEL.tick();
    analyze(controller.offset(2, 0, 0));
    NetData offline = NetworkDataHandler.INSTANCE.selectData(GlobalPos.of(Level.OVERWORLD, controller.offset(2, 0, 0)));
    assertEquals(Set.of("0:MISSING", "1:MISSING", "2:MISSING"), flags(offline));
    assertEquals(5 * 24 + 4 * 2, frame(analyzer));

    // Used on a block outside any network it points there: nothing is scanned and nothing drawn.
    analyze(new BlockPos(0, 100, 3210));
    assertNull(NetworkDataHandler.INSTANCE.selectData(GlobalPos.of(Level.OVERWORLD, new BlockPos(0, 100, 3210))));
    assertEquals(0, frame(analyzer));
  }
}
