/*
 * Exercises two client views against the running game. The first is a pattern preview opened full
 * screen: its scene's zoom is fitted to the structure's bounds, and the mouse wheel scales it. The
 * second is the Photon scene editor: its range slider is capped, and its loaded scene copies only
 * the blocks within that range of the player. The helpers fire a bare mouseDown event and take the
 * first button found in an element tree.
 */
package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Scene;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Scroller;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.style.PropertyRegistry;
import com.lowdragmc.mbd2.api.pattern.PatternPreview;
import com.lowdragmc.photon.gui.editor.view.scene.SceneView;
import dev.belnoza.next.extendedmbd.client.gui.MultiblockPreviewScreen;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The full-screen multiblock preview, the scene fitted to the structure with proportional zoom, and the Photon editor's wider world copy. */
class PreviewTest {
  private static void click(UIElement element) { element.fireEvent("mouseDown", new UIEvent(element)); }

  private static Button button(UIElement root) { return root.stream().filter(Button.class::isInstance).map(Button.class::cast).findFirst().orElseThrow(); }

  @Test
  void patternPreviewOpensFullScreenWithItsSceneFittedAndClosesBack() {
    // Stone at both opposite corners makes the structure span 3 blocks on each axis.
    var definition = Project.multiblock("previewed").where(new BlockPos(-1, -1, -1), Blocks.STONE).where(new BlockPos(1, 1, 1), Blocks.STONE);
    PatternPreview preview = PatternPreview.create(definition);
    var shown = new ModularUIScreen(ModularUI.of(UI.of(preview)), Component.empty());
    Minecraft.getInstance().setScreen(shown);

    // The preview's first button opens the full-screen preview, which replaces the current screen.
    click(button(preview));
    var fullScreen = (MultiblockPreviewScreen) Minecraft.getInstance().screen;
    UIElement root = fullScreen.getModularUI().ui.rootElement;
    Scene scene = root.selectId("scene", Scene.class).findFirst().orElseThrow();
    // A 3x3x3 structure at a 25 degree pitch in a 160x120 view: the height seen, 3 cos 25 + sqrt(18) sin 25, decides.
    float halfNeeded = (float) (3 * Math.cos(Math.toRadians(25)) + Math.sqrt(18) * Math.sin(Math.toRadians(25))) / 2 * 160 / 120 * 1.05f;
    // Worked through: 3 cos 25 is about 2.719 and sqrt(18) sin 25 about 1.793, so halfNeeded is
    // 4.512 / 2 * 4/3 * 1.05, about 3.158, and the expected zoom is about 3.158 / 0.770, roughly
    // 4.10.
    assertEquals(halfNeeded / (160f / 120 * 0.5773503f), scene.getZoom(), 1e-4);
    UIEvent wheel = new UIEvent(scene);
    wheel.deltaY = -1;
    scene.fireEvent("mouseWheel", wheel);
    // One wheel step up multiplies the zoom by 1.1, to about 4.51.
    assertEquals(halfNeeded / (160f / 120 * 0.5773503f) * 1.1f, scene.getZoom(), 1e-4);

    // Only the close button: the full-screen preview gets no full-screen button of its own.
    assertEquals(1, root.stream().filter(Button.class::isInstance).count());
    // Its hints and its close button's tooltip in English, from the mod's lang file.
    assertTrue(root.stream().anyMatch(e -> e instanceof Label label && label.getText().getString().equals("Drag to turn, scroll to zoom")));
    assertEquals("Close full screen", ((Tooltips) button(root).getStyle().get(PropertyRegistry.TOOLTIPS)).lines().getFirst().getString());
    click(button(root));
    // Closing restores the very screen instance that was showing before, not a new one.
    assertSame(shown, Minecraft.getInstance().screen);
  }

  @Test
  void photonEditorTakesARadiusUpTo32AndCopiesTheBlocksAroundThePlayer() {
    var player = Minecraft.getInstance().player;
    var level = Minecraft.getInstance().level;
    BlockPos center = Project.area();
    player.setPos(center);
    level.setBlock(center.offset(1, -2, 0), Blocks.STONE.defaultBlockState(), 3);
    level.setBlock(center.offset(2, 0, 0), Blocks.STONE.defaultBlockState(), 3);

    SceneView view = new SceneView();
    Scroller range = view.sceneEditor.stream().filter(Scroller.class::isInstance).map(Scroller.class::cast).findFirst().orElseThrow();
    range.setValue(40f, true);
    // A value of 40 is stored as 32, the cap the tooltip reports.
    assertEquals("Радиус: 32", ((Tooltips) range.getStyle().get(PropertyRegistry.TOOLTIPS)).lines().getFirst().getString());
    range.setValue(2f, true);
    view.loadScene();
    // Positions come back relative to the player; with radius 2 the stone at (1, -2, 0) is copied
    // and the one two blocks east is left out.
    assertEquals(List.of(new BlockPos(1, -2, 0)), view.sceneEditor.scene.getRenderedCore());
  }
}
