/*
 * Builds machines in the shared project level and reads what Jade would show for them through
 * JadeLook. It covers energy views and item icons for a long energy port, and text lines for a
 * formed solar depositary. For the ME traits it checks the network status and either config icons
 * or held stacks. Placement, UI opening, use and ticking all go through Project and act on the
 * same world, so each look depends on the steps before it.
 */
package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.belnoza.next.example.JadeLook;
import appeng.api.stacks.KeyCounter;
import com.lowdragmc.lowdraglib2.integration.xei.emi.LDLibEMIPlugin;
import com.lowdragmc.mbd2.common.capability.recipe.FluidRecipeCapability;
import com.lowdragmc.mbd2.common.capability.recipe.ItemRecipeCapability;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEPatternBuffer;
import dev.emi.emi.api.stack.EmiStack;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;
import snownee.jade.api.fluid.JadeFluidObject;
import snownee.jade.api.ui.IElement;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;
import snownee.jade.api.view.EnergyView;
import snownee.jade.impl.ui.ElementHelper;

/**
 * Jade shows a machine's long energy and its upgrade, a formed solar depositary's output and modifier, and the ME traits'
 * network status, input interface configs, output interface buffer and pattern buffer contents.
 */
class JadeTest {
  /**
   * Every test works in the one level Project.START provides, with positions taken from
   * Project.area rather than fixed coordinates.
   */
  private final ServerLevel level = Project.START.level;

  @Test
  void lookingAtMachinesShowsLongEnergyUpgradeAndDepositaryOutput() {
    BlockPos at = Project.area();
    Project.place(level, at, Project.machine("jade_port", Project.trait("long_energy", "{isUpgrade: true}")));
    Project.START.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Project.upgrade(1)));
    // Using the port with the upgrade in hand installs it. The look below then reports that
    // upgrade as the port's first item.
    Project.use(at);
    Project.tick(3);
    JadeLook port = JadeLook.at(level, Project.START.player, at);
    // The port holds no energy yet; only the stored amount, capacity and unit of its one energy
    // view are compared.
    assertEquals(List.of(new EnergyView(0, 2_097_152, "FE")), port.energy());
    assertEquals(Project.upgrade(1), port.items().getFirst().item().getItem());

    var depositary = new SolarDepositaryTest();
    BlockPos controller = depositary.build(64);
    // Ten items go into slot 0 of the item handler one block east of the controller. Then 41 ticks
    // pass before the controller is looked at.
    level.getCapability(Capabilities.ItemHandler.BLOCK, controller.offset(1, 0, 0), null).insertItem(0, new ItemStack(depositary.sunny, 10), false);
    Project.tick(41);
    // Every tooltip element is cast to a text element, so any icon here fails the test. The lines
    // are then compared exactly, localized text included.
    List<String> lines = JadeLook.at(level, Project.START.player, controller).tooltip().stream()
        .map(element -> ((ElementHelper.TextElement) element).text.getString()).toList();
    assertEquals(List.of("Энергия: 120 RF/t", "Модификатор энергии: +50%"), lines);
  }

  private static List<String> texts(List<IElement> elements) {
    // Keeps only the text elements and drops icons, so status and amount lines can be compared as
    // plain strings.
    return elements.stream().filter(ElementHelper.TextElement.class::isInstance).map(e -> ((ElementHelper.TextElement) e).text.getString()).toList();
  }

  @Test
  void lookingAtMeMachinesShowsTheirStatusConfigsAndWhatTheyHold() {
    // The status texts come from AE2's translation keys, so the expected strings follow whatever
    // language is loaded.
    String online = Component.translatable("waila.ae2.DeviceOnline").getString(), offline = Component.translatable("waila.ae2.DeviceOffline").getString();
    // input and buffered sit on either side of the network built at `at`. away is four blocks
    // east, and its tooltip later reports offline.
    BlockPos at = Project.area(), input = at.relative(Direction.EAST), buffered = at.relative(Direction.WEST), away = at.offset(4, 0, 0);
    MeNetwork.build(at);

    // An input interface configured for iron and water: its config slots as icons.
    Project.place(level, input, Project.machine("jade_me_input", Project.trait("interface_input", "{slotSize: 2, interval: 1}")));
    Project.open(input);
    // Dropping EMI stacks on the opened UI's config slots sets the interface's configs to iron in
    // slot 0 and water in slot 1.
    LDLibEMIPlugin.drop(MeInterfacesTest.element("configSlot_0"), EmiStack.of(Items.IRON_INGOT));
    LDLibEMIPlugin.drop(MeInterfacesTest.element("configSlot_1"), EmiStack.of(Fluids.WATER));
    // A pattern buffer holding the inputs of a pushed craft.
    Project.place(level, buffered, Project.machine("jade_me_buffer", Project.trait("me_patter_buffer", "{slotSize: 1, interval: 1}")));
    Project.open(buffered);
    PatternBufferTest.put("patternSlot_0", PatternBufferTest.pattern(PatternBufferTest.IRON, 6, PatternBufferTest.GOLD, 1));
    // Away from the network, an output interface holding a run's outputs.
    var generator = Project.machine("jade_me_output", Project.trait("interface_output", "{slotSize: 2, recipeHandlerIO: OUT}"));
    Project.recipes(Project.recipe(Project.recipeType("jade_me_output", generator), "jade_me_output", 1)
        .output(ItemRecipeCapability.CAP, SizedIngredient.of(Items.DIAMOND, 3), false)
        .output(FluidRecipeCapability.CAP, SizedFluidIngredient.of(Fluids.WATER, 2000), false));
    Project.place(level, away, generator);
    // Two ticks pass before the pattern push and the looks below. By then the output interface is
    // expected to hold 3 diamonds and 2000 mB of water.
    Project.tick(2);
    KeyCounter iron = new KeyCounter();
    iron.add(PatternBufferTest.IRON, 6);
    var buffer = Project.trait(Project.machineAt(buffered), MEPatternBuffer.class);
    // Pushing the first available pattern with 6 iron as its inputs is what fills the buffer that
    // the tooltip later lists as 6x iron.
    buffer.pushPattern(buffer.getAvailablePatterns().getFirst(), new KeyCounter[] {iron});

    List<IElement> inputLook = JadeLook.at(level, Project.START.player, input).tooltip();
    GuiGraphics graphics = new GuiGraphics();
    // The first tooltip element is drawn into a recording GuiGraphics. Each recorded item or fluid
    // call has its trailing " at " part cut off, so only the order and identity of the icons are
    // compared.
    inputLook.getFirst().render(graphics, 0, 0, 200, 50);
    assertEquals(List.of("item " + new ItemStack(Items.IRON_INGOT), "fluid " + JadeFluidObject.of(Fluids.WATER)), graphics.recorded.stream()
        .filter(call -> call.startsWith("item ") || call.startsWith("fluid ")).map(call -> call.substring(0, call.lastIndexOf(" at "))).toList());
    assertEquals(List.of(online), texts(inputLook));
    // The pattern buffer shows the online status first, then its held input as a count followed by
    // the item's name.
    assertEquals(List.of(online, "6x " + Items.IRON_INGOT.getDescription().getString()), texts(JadeLook.at(level, Project.START.player, buffered).tooltip()));
    // Largest amount first: 2000 mB as 2 buckets, then the diamonds.
    assertEquals(List.of(offline, "2B " + Component.translatable("fluid_type.minecraft.water").getString(), "3x " + Items.DIAMOND.getDescription().getString()),
        texts(JadeLook.at(level, Project.START.player, away).tooltip()));
  }
}
