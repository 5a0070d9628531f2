/*
 * Opens each menu of the mod on the server side of the booted world and pairs it with the screen
 * class it should get. Most menus come from right-clicking a freshly placed block through use. The
 * crafter's menu and the terminal's menu are opened with MenuOpener instead, on a block entity and
 * on a part host. For each pair, the client start opens a screen for the menu. The test checks the
 * screen's class, that it became Minecraft's current screen, and that rendering it recorded at
 * least one blit call.
 */
package dev.belnoza.next.example.ae;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.items.parts.PartItem;
import appeng.menu.MenuOpener;
import appeng.menu.locator.MenuLocators;
import appeng.parts.reporting.AbstractTerminalPart;
import dev.belnoza.next.ae.client.screen.AdvancedCraftingTableScreen;
import dev.belnoza.next.ae.client.screen.CrafterPatternScreen;
import dev.belnoza.next.ae.client.screen.EliteCraftingTableScreen;
import dev.belnoza.next.ae.client.screen.ExtendedPatternEncodingTermScreen;
import dev.belnoza.next.ae.client.screen.MachineScreen;
import dev.belnoza.next.ae.client.screen.PerfectCraftingTableScreen;
import dev.belnoza.next.ae.common.registry.ModBlocks;
import dev.belnoza.next.ae.common.registry.ModItems;
import dev.belnoza.next.example.ClientStart;
import dev.belnoza.next.example.Start;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The client side of example_ae: every menu the mod opens gets its screen, laid out by its style. */
class ClientScreensTest {
  /**
   * The world and player that every menu in this test is opened in and for.
   */
  private final Level level = Start.boot().level;
  private final ServerPlayer player = Start.boot().player;
  /**
   * Counts the blocks placed so far: the n-th block goes to x = 2n, which leaves a gap of one
   * block between neighbours. JUnit makes a new instance for each test, so the count starts at 0.
   */
  private int x;

  @Test
  void eachMenuOpensItsScreenWithItsStyle() {
    ClientStart client = ClientStart.get();

    // Each menu as the server opens it in the start's world: by right-clicking the mod's block, or from its block entity or part.
    Map<AbstractContainerMenu, Class<? extends Screen>> opened = new LinkedHashMap<>();
    opened.put(use(ModBlocks.INSTANCE.getADVANCED_INSCRIBER().get()), MachineScreen.class);
    opened.put(use(ModBlocks.INSTANCE.getCHARGER().get()), MachineScreen.class);
    opened.put(use(ModBlocks.INSTANCE.getFLUIX_AGGREGATOR().get()), MachineScreen.class);
    opened.put(use(ModBlocks.INSTANCE.getADVANCED_CRAFTING_TABLE().get()), AdvancedCraftingTableScreen.class);
    opened.put(use(ModBlocks.INSTANCE.getELITE_CRAFTING_TABLE().get()), EliteCraftingTableScreen.class);
    opened.put(use(ModBlocks.INSTANCE.getPERFECT_CRAFTING_TABLE().get()), PerfectCraftingTableScreen.class);
    // The crafter's block opens the pattern browser only on a formed cluster; the menu is built on its block entity.
    BlockPos crafter = place(ModBlocks.INSTANCE.getMASSIVE_CRAFTER_FRAME().get());
    MenuOpener.open(dev.belnoza.next.ae.common.menu.CrafterPatternMenu.Companion.getTYPE(), player, MenuLocators.forBlockEntity(level.getBlockEntity(crafter)));
    opened.put(player.containerMenu, CrafterPatternScreen.class);
    // The part is created from its item without being placed, and serves as its own menu host.
    AbstractTerminalPart terminal = (AbstractTerminalPart) ((PartItem<?>) ModItems.INSTANCE.getEXTENDED_PATTERN_TERMINAL().get()).createPart();
    MenuOpener.open(terminal.getMenuType(player), player, MenuLocators.forHost(terminal));
    opened.put(player.containerMenu, ExtendedPatternEncodingTermScreen.class);

    // Eight means six block menus plus the crafter and the terminal. A key repeated by reusing a
    // menu instance would overwrite its entry and lower the count.
    assertEquals(8, opened.size());
    for (Map.Entry<AbstractContainerMenu, Class<? extends Screen>> e : opened.entrySet()) {
      AbstractContainerMenu menu = e.getKey();
      // The client needs a screen registered for the menu's type before it can open one.
      assertTrue(client.screens.containsKey(menu.getType()), "no screen for " + menu);
      // An AE2 screen reads its style JSON as it is made and laid out (widgets, images, slot semantics): a missing id throws here.
      Screen screen = client.openScreen(menu, Component.literal("title"));
      assertInstanceOf(e.getValue(), screen);
      assertSame(screen, Minecraft.getInstance().screen);
      // This GuiGraphics records each draw call as a string in recorded, so the check below can
      // look for a call that starts with blit.
      GuiGraphics graphics = new GuiGraphics();
      // Renders with the mouse at 0, 0 and a partial tick of 0.
      screen.render(graphics, 0, 0, 0f);
      assertTrue(graphics.recorded.stream().anyMatch(call -> call.startsWith("blit")), "no background drawn for " + screen);
    }
  }

  private BlockPos place(Block block) {
    BlockPos pos = new BlockPos(x++ * 2, 64, 0);
    // Flag 3 updates neighbours and sends the change to clients, as a normal placement does.
    level.setBlock(pos, block.defaultBlockState(), 3);
    return pos;
  }

  private AbstractContainerMenu use(Block block) {
    BlockPos pos = place(block);
    // Clearing the menu first means the check below passes only if this click opened a menu, not a
    // menu left over from an earlier call.
    player.containerMenu = null;
    // The click lands on the centre of the block, on its top face.
    level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), Direction.UP, pos, false));
    assertTrue(player.containerMenu != null, "no menu opened by " + block);
    return player.containerMenu;
  }
}
