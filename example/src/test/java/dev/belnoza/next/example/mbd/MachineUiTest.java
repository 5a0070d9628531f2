/*
 * Drives a machine's GUI and client effects end to end. Machines are built through Project, placed
 * in the shared level and opened with Project.use. Their screen is ticked, rendered into a
 * recording GuiGraphics and read back as text. The first test reads a formed multiblock's info
 * panel and flips the work and Photon toggles by firing mouseDown on elements found by id. The
 * second emits named effects from the server copy of a machine and watches the client copy's
 * FXRuntime. The third flips MBAClientConfig options around UI opens and checks style and layout
 * values; finally blocks set each option back to false.
 */
package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.layout.LayoutProperties;
import com.lowdragmc.lowdraglib2.gui.ui.style.PropertyRegistry;
import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.api.machine.IMachine;
import com.lowdragmc.mbd2.api.machine.IMultiPart;
import com.lowdragmc.mbd2.api.recipe.content.ContentModifier;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.definition.config.RecipeModifier;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;
import com.lowdragmc.photon.client.fx.FXRuntime;
import dev.belnoza.next.extendedmbd.client.MBAClientConfig;
import dev.belnoza.next.extendedmbd.client.integration.photon.MachineFX;
import dev.belnoza.next.extendedmbd.client.mixinhelper.IMBDMachinePhoton;
import dev.belnoza.next.extendedmbd.common.common.gui.InfoPanel;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.SwitchPhoton;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.ToggleWork;
import dev.belnoza.next.extendedmbd.common.common.recipe.LongEnergyRecipeCapability;
import dev.belnoza.next.extendedmbd.common.common.trait.longEnergy.LongEnergy;
import dev.vfyjxf.taffy.style.TaffyDimension;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** A multiblock's UI with the info panel and the toggles, work off and on, and named Photon effects; the UI open and head animations. */
class MachineUiTest {
  /**
   * One server level is shared by every test in the class.
   */
  private final ServerLevel level = Project.START.level;

  /** The block entity of another mod's multiblock part, which is no MBD machine. */
  private static final class ForeignPart extends BlockEntity implements IMachineBlockEntity, IMultiPart {
    /**
     * The part gets a throwaway type with no factory and no valid blocks, plus a stone state.
     */
    ForeignPart(BlockPos pos) { super(new BlockEntityType<>((p, state) -> null, Set.of()), pos, Blocks.STONE.defaultBlockState()); }
    /**
     * It returns itself, so code that asks the holder for its machine gets an IMultiPart that is
     * no MBDMachine.
     */
    @Override public IMachine getMetaMachine() { return this; }
    @Override public IMachineBlockEntity getHolder() { return this; }
  }

  /**
   * Fires mouseDown directly on the element, with no screen coordinates or hit test involved.
   */
  private static void click(UIElement element) { element.fireEvent("mouseDown", new UIEvent(element)); }

  /** The text lines the screen draws now. */
  private static List<String> drawn() {
    // A new recorder is made on each call, so only the current frame's calls are read.
    GuiGraphics graphics = new GuiGraphics();
    Project.screen().tick();
    Project.screen().render(graphics, 0, 0, 0);
    // Keeps the recorded calls that begin with "string ", drops those seven characters and cuts at
    // the last " at ", leaving just the drawn text.
    return graphics.recorded.stream().filter(call -> call.startsWith("string ")).map(call -> call.substring(7, call.lastIndexOf(" at "))).toList();
  }

  @Test
  void infoPanelShowsTheRecipeAndModifiersAndTheWorkToggleStopsAndResumesRecipes() {
    var part = Project.part("parallel_hatch");
    RecipeModifier parallel = new RecipeModifier();
    // The panel below shows 2 as the parallel limit, next to 1 as the current parallel.
    parallel.maxParallel = new ContentModifier(2, 0);
    part.partSettings().recipeModifiers().recipeModifiers.add(parallel);
    // Below the controller, a part of another mod: a multiblock part that is no MBD machine.
    var generator = Project.multiblock("info_generator", Project.trait("long_energy", "{capacity: 100000}")).where(new BlockPos(0, 1, 0), part.block())
        .where(new BlockPos(0, -1, 0), Blocks.STONE);
    generator.setUiTemplate(() -> new UIElement().addChildren(new InfoPanel(), new ToggleWork(), new SwitchPhoton()));
    // Each run takes 10 ticks and yields 1000. At 20 ticks a second, 10 ticks appear as 0.50с in
    // the panel.
    Project.recipes(Project.recipe(Project.recipeType("info_generation", generator), "generate", 10).output(LongEnergyRecipeCapability.CAP, 1000L, false));
    BlockPos at = Project.area();
    Project.place(level, at.relative(Direction.UP), part);
    // The stone block is set first and the block entity after it, at the same position.
    level.setBlock(at.relative(Direction.DOWN), Blocks.STONE.defaultBlockState(), 3);
    level.setBlockEntity(new ForeignPart(at.relative(Direction.DOWN)));
    MBDMachine machine = Project.place(level, at, generator);
    // After these two ticks, the assertions below expect the structure formed and a recipe
    // running.
    Project.tick(2);

    Project.use(at);
    List<String> lines = drawn();
    // Passing lines.toString() as the message shows every drawn line when one is missing.
    assertTrue(lines.containsAll(List.of("Структура: Cобрана", "Статус: " + Component.translatable("recipe_logic.status.working").getString(),
        "Параллельность: 1§r/§a2", "Скорость рецепта: 0.50с")), lines.toString());
    assertEquals("2", Project.ui().selectId("countModifier_parallel", TextElement.class).findFirst().orElseThrow().getText().getString());

    // Work off: the running recipe ends, and no other starts until work is on again.
    click(Project.ui().selectId("switch_multiblock_work", ToggleWork.class).findFirst().orElseThrow().toggleButton);
    // Right after the click, the status shows a pending pause rather than a stop, because a run is
    // still going.
    assertTrue(drawn().contains("Статус: Будет приостановлен"));
    // Thirty ticks cover the running 10-tick run and room for two more, yet only that run's 1000
    // lands.
    Project.tick(30);
    LongEnergy energy = Project.trait(machine, LongEnergy.class);
    assertEquals(1000, energy.getStorage().getEnergyStoredL());
    click(Project.ui().selectId("switch_multiblock_work", ToggleWork.class).findFirst().orElseThrow().toggleButton);
    // Eleven ticks cover one full 10-tick run after work resumes, adding 1000 for a total of 2000.
    Project.tick(11);
    assertEquals(2000, energy.getStorage().getEnergyStoredL());

    // The photon switch writes the machine's showPhoton flag.
    click(Project.ui().selectId("switch_mode_photon", SwitchPhoton.class).findFirst().orElseThrow());
    assertFalse(machine.getCustomData().getBoolean("showPhoton"));
    // getBoolean gives false for a missing key, so contains proves the switch wrote false rather
    // than leaving the flag unset.
    assertTrue(machine.getCustomData().contains("showPhoton"));
  }

  @Test
  void namedEffectsStartOnTheTrackingClientAndStop() {
    ResourceLocation smoke = ResourceLocation.fromNamespaceAndPath("example", "smoke");
    // The FX is cached under its own location so that the emit calls below resolve smoke.
    FXHelper.CACHE.put(smoke, new FX(smoke));
    var furnace = Project.machine("fx_furnace", Project.trait("long_energy", "{}"));
    BlockPos at = Project.area();
    // The same definition is placed at the same position in the server level and in the client
    // level. The server copy emits, and the client copy holds the running effect.
    var server = (IMBDMachinePhoton) Project.place(level, at, furnace);
    var client = Minecraft.getInstance().level;
    var copy = (IMBDMachinePhoton) Project.place(client, at, furnace);

    server.emitPhotonFx("smoke", smoke, new Vector3f(0, 1, 0), new Vector3f(), 0, false, false);
    var effect = (MachineFX) copy.getPhotonFx().get("smoke");
    // Finds the live runtime driven by this MachineFX.
    FXRuntime runtime = FXRuntime.ALIVE.stream().filter(r -> r.executor == effect).findFirst().orElseThrow();
    // The root sits at the block's centre (x+0.5, y+0.5, z+0.5) plus the emitted offset (0, 1, 0),
    // hence y+1.5.
    assertEquals(new Vector3f(at.getX() + 0.5f, at.getY() + 1.5f, at.getZ() + 0.5f), ((FXRuntime.Root) runtime.getRoot()).pos);
    // A second effect of that name is not started while the first lives.
    server.emitPhotonFx("smoke", smoke, new Vector3f(), new Vector3f(), 0, false, false);
    // The map still holds the first MachineFX instance, not a new one.
    assertEquals(effect, copy.getPhotonFx().get("smoke"));
    server.killPhotonFx("smoke", true);
    assertFalse(runtime.isAlive());
    // Killing the effect also drops its name from the client copy's map.
    assertNull(copy.getPhotonFx().get("smoke"));

    // An effect ends by itself once its machine is gone from the client's level.
    server.emitPhotonFx("smoke", smoke, new Vector3f(), new Vector3f(), 0, false, true);
    FXRuntime next = FXRuntime.ALIVE.stream().filter(r -> r.executor == copy.getPhotonFx().get("smoke")).findFirst().orElseThrow();
    // This effect was emitted with its last flag true, unlike the first. Removing the block on the
    // client level is enough for the next tickAll to end the runtime.
    client.setBlock(at, Blocks.AIR.defaultBlockState(), 3);
    FXRuntime.tickAll();
    assertFalse(next.isAlive());
  }

  @Test
  void theMachineUiOpensWithTheAnimationOnlyWhenTheClientOptionIsOn() {
    BlockPos at = Project.area();
    Project.place(level, at, Project.machine("animated", Project.trait("long_energy", "{}")));
    MBAClientConfig.ANIMATION_OPEN_UI.set(true);
    // The option is on only for this open, and finally turns it off even if use throws.
    try {
      Project.use(at);
    } finally {
      MBAClientConfig.ANIMATION_OPEN_UI.set(false);
    }
    // Every element streamed from the root must carry a COLOR of -1. The second open, with the
    // option off, leaves no COLOR on the root.
    assertTrue(Project.ui().rootElement.stream().allMatch(element -> Integer.valueOf(-1).equals(element.getStyle().get(PropertyRegistry.COLOR))));
    Project.use(at);
    assertNull(Project.ui().rootElement.getStyle().get(PropertyRegistry.COLOR));

    // A UI's collapsible head (the solar depositary's) slides shut with animationPPHead on, and snaps shut with it off.
    BlockPos depositary = new SolarDepositaryTest().build(64);
    for (boolean animated : List.of(true, false)) {
      MBAClientConfig.ANIMATION_HIDE_SHOW_HEAD.set(animated);
      try {
        Project.use(depositary);
        // A click on this header element collapses its parent.
        UIElement head = Project.ui().selectId("animation_horizontal_background").findFirst().orElseThrow();
        click(head);
        // With the animation on, the target height of 5 is written into the parent's style.
        // Snapping shut leaves no style height.
        assertEquals(animated ? TaffyDimension.length(5) : null, head.getParent().getStyle().get(LayoutProperties.HEIGHT));
        // With the animation on, the layout is still 22 right after the click because the slide
        // has not run yet. Snapping sets 5 at once.
        assertEquals(animated ? 22 : 5, head.getParent().getLayout().height);
      } finally {
        // The option is reset after each pass, so it is off when the loop and the test end.
        MBAClientConfig.ANIMATION_HIDE_SHOW_HEAD.set(false);
      }
    }
  }
}
