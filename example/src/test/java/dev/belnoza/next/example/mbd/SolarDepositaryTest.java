/*
 * Exercises the solar depositary multiblock end to end on the server level shared through
 * Project.START. The build helper registers the core drop item once and defines five part machines
 * and a controller from trait configs. It records each part's offset in the controller's pattern
 * and places all six blocks at a fresh area; both tests call it first. The first test feeds panels
 * through the input bus capability, ticks, and reads the port's stored energy. It then drives the
 * GUI by firing mouseDown events on elements looked up by id, breaks the controller and reads the
 * dropped core's tooltip. The second test works through the ME bus capability alone.
 */
package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary.BusOutputDepositary;
import dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary.ControllerDepositary;
import dev.belnoza.next.extendedmbd.common.common.trait.longEnergy.LongEnergy;
import dev.vladzalupich.energy.SolarBlock;
import dev.vladzalupich.energy.SolarPanel;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

/** The solar depositary stores the panels put in through its input bus, feeds their output into its port, and gives them back. */
class SolarDepositaryTest {
  /**
   * Registry id of the item the controller drops; build registers it only when absent, because the
   * test instances share the global item registry and the second test must not register the same
   * id again.
   */
  private static final ResourceLocation CORE = id("depositary_core");
  /**
   * Static counter appended to every panel path. JUnit creates a new instance for each test
   * method, so the panel fields below are registered again for each test; the counter keeps the
   * ids apart, e.g. sunny_panel_1 and bright_panel_2 for the first instance, then sunny_panel_3
   * and bright_panel_4.
   */
  private static int built;
  private final ServerLevel level = Project.START.level;
  /**
   * The second argument is the per-tick output the energy assertions assume: 8 for each sunny
   * panel, 32 for each bright one.
   */
  final Item sunny = panel("sunny_panel", 8), bright = panel("bright_panel", 32);

  private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("example", path); }

  /**
   * Registers a SolarBlock and a BlockItem for it under the same example:<name>_<n> id, so the
   * returned item places that block.
   */
  private static Item panel(String name, long day) {
    String path = name + "_" + ++built;
    SolarBlock block = Registry.register(BuiltInRegistries.BLOCK, id(path), new SolarBlock(BlockBehaviour.Properties.of(), SolarPanel.register(path, day)));
    return Registry.register(BuiltInRegistries.ITEM, id(path), new BlockItem(block, new Item.Properties()));
  }

  /** A formed depositary at a fresh place: controller, input bus east, output bus west, port above, modifier (+50%) below, ME bus south. */
  BlockPos build(int maxCount) {
    if (!BuiltInRegistries.ITEM.containsKey(CORE)) {
      TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("hitech_content", "depositary_core"))
          .bind(Registry.register(BuiltInRegistries.ITEM, CORE, new Item(new Item.Properties())));
    }
    var input = Project.part("dep_input_bus", Project.trait("dep_input_bus", "{slotSize: 4}"));
    var output = Project.part("dep_output_bus", Project.trait("dep_output_bus", "{slotSize: 4}"));
    var port = Project.part("dep_port", Project.trait("long_energy", "{capacity: 1000000000, maxReceive: 1000000000}"));
    var modifier = Project.part("dep_modifier", Project.trait("modifier_depositary", "{modifier: 50}"));
    var meBus = Project.part("dep_me_bus", Project.trait("me_output_bus_depositary", "{}"));
    // For build(64) the config reads {maxCount: 64, dropItem: {id: 'example:depositary_core',
    // count: 1}}; the ME bus test passes 4 to get four panels per stored entry.
    var controller = Project.multiblock("solar_depositary", Project.trait("controller_depositary", "{maxCount: %d, dropItem: {id: '%s', count: 1}}".formatted(maxCount, CORE)));
    BlockPos at = Project.area();
    // Offsets relative to the controller, paired by index with the definitions below: +x input
    // bus, -x output bus, +y port, -y modifier, +z ME bus. The tests reach each part through these
    // same offsets, so the two lists and those lookups must change together.
    var parts = List.of(BlockPos.ZERO.offset(1, 0, 0), BlockPos.ZERO.offset(-1, 0, 0), BlockPos.ZERO.offset(0, 1, 0), BlockPos.ZERO.offset(0, -1, 0), BlockPos.ZERO.offset(0, 0, 1));
    var definitions = List.of(input, output, port, modifier, meBus);
    for (int i = 0; i < parts.size(); i++) {
      // where adds the part to the controller's pattern at its relative offset, while place puts
      // the block at the absolute position at + offset.
      controller.where(parts.get(i), definitions.get(i).block());
      Project.place(level, at.offset(parts.get(i).getX(), parts.get(i).getY(), parts.get(i).getZ()), definitions.get(i));
    }
    Project.place(level, at, controller);
    return at;
  }

  /**
   * Simulates a click by firing a mouseDown UIEvent targeted at the element itself.
   */
  private static void click(UIElement element) { element.fireEvent("mouseDown", new UIEvent(element)); }

  /**
   * Looks an element up by id in the open UI; a missing id throws from orElseThrow, so the test
   * fails at the lookup instead of later.
   */
  private static UIElement select(String id) { return Project.ui().selectId(id).findFirst().orElseThrow(); }

  @Test
  void panelsGoInThroughTheInputBusPowerThePortAndComeBackOutThroughTheGui() {
    BlockPos at = build(64);
    // The panel inventory's change listener (LDLib2's, that syncs and saves it) counts the changes.
    AtomicInteger changes = new AtomicInteger();
    Project.trait(Project.machineAt(at), ControllerDepositary.class).getPanelsInventory().setOnContentsChanged(changes::incrementAndGet);
    // Input bus, one block east; the null side asks for the unsided handler.
    var inputBus = level.getCapability(Capabilities.ItemHandler.BLOCK, at.offset(1, 0, 0), null);
    inputBus.insertItem(0, new ItemStack(sunny, 10), false);
    inputBus.insertItem(1, new ItemStack(bright, 3), false);
    // After 40 ticks the port is still empty, and ten more ticks give exactly ten ticks of output,
    // so generation shows up only after those first 40 ticks.
    Project.tick(40);
    LongEnergy port = Project.trait(Project.machineAt(at.offset(0, 1, 0)), LongEnergy.class);
    assertEquals(0, port.getStorage().getEnergyStoredL());
    Project.tick(10);
    // (10 x 8 + 3 x 32) x 1.5 per tick
    assertEquals(10 * 264, port.getStorage().getEnergyStoredL());
    // Both input slots are empty, so all 13 panels moved into the controller.
    assertTrue(inputBus.getStackInSlot(0).isEmpty() && inputBus.getStackInSlot(1).isEmpty());
    // Change count after intake; the check after unloading must see it grow, which shows removal
    // also goes through the listener.
    int intake = changes.get();
    assertTrue(intake > 0);

    // Right-click opens the controller GUI; one screen tick lets its text pick up the current
    // generation before it is read.
    Project.use(at);
    Project.screen().tick();
    assertEquals("Генерация: 264 RF/t", ((TextElement) select("sd_energy_text")).getText().getString());
    // Switches the sort order of the panel list; the slot order in the next comment depends on
    // this click.
    click(select("sd_sorting_types"));
    // By count, the ten sunny panels first; the bright ones go out all at once.
    click(select("sd_slot_inventory_1"));
    // Unloads the whole selected entry, all three bright panels, into output bus slot 0. Stacks
    // are compared by toString because ItemStack does not override equals.
    click(select("sd_upload_button_all"));
    var outputBus = Project.trait(Project.machineAt(at.offset(-1, 0, 0)), BusOutputDepositary.class);
    assertEquals(new ItemStack(bright, 3).toString(), outputBus.storage.getStackInSlot(0).toString());
    assertTrue(changes.get() > intake);
    // Twenty ticks and a screen tick let the GUI rebuild its slots after the bright entry has
    // left.
    Project.tick(20);
    Project.screen().tick();
    // The emptied slot can no longer be chosen; the first slot gives one sunny panel.
    click(select("sd_slot_inventory_1"));
    click(select("sd_upload_button_one"));
    // Output slot 1 stays empty: the emptied slot could not be selected, so the button moved
    // nothing.
    assertTrue(outputBus.storage.getStackInSlot(1).isEmpty());
    click(select("sd_slot_inventory_0"));
    click(select("sd_upload_button_one"));
    // Ten sunny panels minus this one leaves nine stored, the count the core's tooltip must show.
    assertEquals(new ItemStack(sunny, 1).toString(), outputBus.storage.getStackInSlot(1).toString());

    // Broken, the controller drops the packed core, whose tooltip lists the panels.
    level.setBlock(at, Blocks.AIR.defaultBlockState(), 3);
    // Searches every loaded entity for an item entity holding the core; orElseThrow fails the test
    // if breaking dropped nothing.
    ItemStack core = level.getEntities().stream().filter(e -> e instanceof ItemEntity drop && drop.getItem().is(BuiltInRegistries.ITEM.get(CORE)))
        .map(e -> ((ItemEntity) e).getItem()).findFirst().orElseThrow();
    // shiftDown is set only around the tooltip call and reset in finally, so a failing assertion
    // cannot leave it set for later tests.
    Screen.shiftDown = true;
    try {
      List<String> lines = Screen.getTooltipFromItem(Minecraft.getInstance(), core).stream().map(Component::getString).toList();
      // The expected line is " - <panel name> 9 шт."; the whole tooltip becomes the failure
      // message.
      assertTrue(lines.contains(" - " + sunny.getDescription().getString() + " 9 шт."), lines.toString());
    } finally {
      Screen.shiftDown = false;
    }
  }

  @Test
  void theMeBusLeavesASimulatedStackAloneRecountsWhatFitsAndGivesBackEverySlot() {
    // maxCount 4: each stored entry holds at most four panels.
    BlockPos at = build(4);
    Project.tick(45);
    var meBus = level.getCapability(Capabilities.ItemHandler.BLOCK, at.offset(0, 0, 1), null);
    ItemStack offered = new ItemStack(sunny, 24);
    // The simulated insert reports that all 24 fit yet leaves the offered stack at 24, so the same
    // stack can then be inserted for real.
    assertTrue(meBus.insertItem(0, offered, true).isEmpty());
    assertEquals(24, offered.getCount());
    assertTrue(meBus.insertItem(0, offered, false).isEmpty());
    Project.tick(1);
    // 24 x 8 = 192, times 1.5 from the modifier gives 288, and 24 * 8 * 3 / 2 stays exact in
    // integer arithmetic. At four per entry the 24 panels fill six entries, slots 0 to 5, so slot
    // 5 holds the last four.
    assertEquals(24 * 8 * 3 / 2, Project.trait(Project.machineAt(at), ControllerDepositary.class).getTotalEnergy());
    // Four panels per entry: the sixth entry, past the per-entry maximum, still gives its panels back.
    assertEquals(4, meBus.extractItem(5, 64, false).getCount());
  }
}
