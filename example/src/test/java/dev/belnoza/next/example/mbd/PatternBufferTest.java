package dev.belnoza.next.example.mbd;

import static dev.belnoza.next.example.mbd.MeInterfacesTest.click;
import static dev.belnoza.next.example.mbd.MeInterfacesTest.element;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.core.definitions.AEBlocks;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.integration.xei.emi.LDLibEMIPlugin;
import com.lowdragmc.mbd2.api.recipe.MBDRecipe;
import com.lowdragmc.mbd2.common.capability.recipe.FluidRecipeCapability;
import com.lowdragmc.mbd2.common.capability.recipe.ItemDurabilityRecipeCapability;
import com.lowdragmc.mbd2.common.capability.recipe.ItemRecipeCapability;
import com.lowdragmc.mbd2.common.machine.definition.MBDMachineDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;
import com.lowdragmc.mbd2.integration.mekanism.MekanismChemicalRecipeCapability;
import dev.belnoza.next.extendedmbd.common.api.ae.ModeWorkPattern;
import dev.belnoza.next.extendedmbd.common.common.machines.MPBC;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEInputInterface;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEPatternBuffer;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.List;
import java.util.stream.Stream;
import me.ramidzkh.mekae2.ae2.MekanismKey;
import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.recipes.ingredients.ChemicalStackIngredient;
import mekanism.api.recipes.ingredients.chemical.ChemicalIngredient;
import mekanism.client.recipe_viewer.emi.ChemicalEmiStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;
import org.junit.jupiter.api.Test;

/** The ME pattern buffer offers its patterns to the network and crafts its requests in the machine; the MPBC acts on the buffers of its grid. */
class PatternBufferTest {
  static final AEItemKey IRON = AEItemKey.of(Items.IRON_INGOT), GOLD = AEItemKey.of(Items.GOLD_INGOT), COAL = AEItemKey.of(Items.COAL);
  static final Chemical OXYGEN = MekanismAPI.CHEMICAL_REGISTRY.getOptional(MekanismAPI.rl("oxygen"))
      .orElseGet(() -> Registry.register(MekanismAPI.CHEMICAL_REGISTRY, MekanismAPI.rl("oxygen"), new Chemical(0xFF0000)));
  private final ServerLevel level = Project.START.level;

  static ItemStack pattern(AEItemKey in, long inAmount, AEItemKey out, long outAmount) {
    return PatternDetailsHelper.encodeProcessingPattern(List.of(new GenericStack(in, inAmount)), List.of(new GenericStack(out, outAmount)));
  }

  /** The player puts the stack into the UI's item slot. */
  static void put(String slotId, ItemStack stack) {
    var slot = ((ItemSlot) element(slotId)).getSlot();
    assertTrue(slot.mayPlace(stack));
    assertTrue(slot.handler.insertItem(slot.index, stack, false).isEmpty());
  }

  /** A smelter of a pattern buffer (with two optional slots) and an output interface, whose recipe makes gold of 3 iron and a coal, wearing a drill. */
  static MBDMachineDefinition smelter(String name) {
    var smelter = Project.machine(name, Project.trait("me_patter_buffer", "{slotSize: 9, slotOptSize: 2, interval: 1, recipeHandlerIO: IN}"),
        Project.trait("interface_output", "{slotSize: 2, interval: 1, recipeHandlerIO: OUT}"));
    Project.recipes(Project.recipe(Project.recipeType(name, smelter), name, 2)
        .input(ItemRecipeCapability.CAP, SizedIngredient.of(Items.IRON_INGOT, 3), false)
        .input(ItemRecipeCapability.CAP, SizedIngredient.of(Items.COAL, 1), false)
        .input(ItemDurabilityRecipeCapability.CAP, SizedIngredient.of(MeInterfacesTest.DRILL, 5), false)
        .output(ItemRecipeCapability.CAP, SizedIngredient.of(Items.GOLD_INGOT, 1), false));
    return smelter;
  }

  /** A network with a crafting CPU and 30 iron, and the machine east of it; returns the machine's place. */
  static BlockPos onNetwork(BlockPos at, MBDMachineDefinition machine) {
    MeNetwork.build(at);
    level().setBlock(at.relative(Direction.WEST), AEBlocks.CRAFTING_STORAGE_1K.block().defaultBlockState(), 3);
    MeNetwork.stock(at, IRON, 30);
    Project.place(level(), at.relative(Direction.EAST), machine);
    return at.relative(Direction.EAST);
  }

  private static ServerLevel level() { return Project.START.level; }

  @Test
  void aRequestPushesThePatternsInputsIntoTheBufferAndTheMachineCraftsThemBackIntoTheNetwork() {
    BlockPos at = Project.area(), machine = onNetwork(at, smelter("me_smelter"));
    // The player puts the pattern and, into the optional slots, coal and a drill, and names the buffer.
    Project.open(machine);
    put("patternSlot_0", pattern(IRON, 3, GOLD, 1));
    put("optSlot_0", new ItemStack(Items.COAL, 8));
    put("optSlot_1", new ItemStack(MeInterfacesTest.DRILL));
    ((TextField) element("customName")).setText("Smelter");
    Project.screen().tick();
    Project.tick(2);

    assertTrue(MeNetwork.request(at, GOLD, 5).successful());
    Project.tick(30);
    assertEquals(List.of(5L, 15L), List.of(MeNetwork.stored(at, GOLD), MeNetwork.stored(at, IRON)));
    MEPatternBuffer buffer = Project.trait(Project.machineAt(machine), MEPatternBuffer.class);
    assertEquals(List.of(3, 25), List.of(buffer.getOptInventory().getStackInSlot(0).getCount(), buffer.getOptInventory().getStackInSlot(1).getDamageValue()));
    assertEquals("Smelter", Project.machineAt(machine).getCustomName().getString());
    assertEquals("Smelter", buffer.getTerminalGroup().name().getString());
  }

  @Test
  void theHeadScalesThePatternsSwitchesTheWorkModeAndRefundsWhatIsBuffered() {
    BlockPos at = Project.area(), machine = at.relative(Direction.EAST);
    MeNetwork.build(at);
    Project.place(level, machine, Project.machine("me_holder", Project.trait("me_patter_buffer", "{slotSize: 2, interval: 1}")));
    Project.open(machine);
    put("patternSlot_0", pattern(IRON, 3, GOLD, 1));
    put("patternSlot_1", pattern(IRON, 4, AEItemKey.of(Items.DIAMOND), 2));
    MEPatternBuffer buffer = Project.trait(Project.machineAt(machine), MEPatternBuffer.class);
    Project.tick(2);

    // x2 scales both; /4 leaves the pattern it cannot divide whole.
    click(element("mul_2"), 0);
    click(element("div_4"), 0);
    List<Long> amounts = List.of(0, 1).stream().map(i -> PatternDetailsHelper.decodePattern(buffer.getPatternInventory().getStackInSlot(i), level))
        .flatMap(p -> List.of(p.getInputs()[0].getMultiplier(), p.getPrimaryOutput().amount()).stream()).toList();
    assertEquals(List.of(6L, 2L, 2L, 1L), amounts);
    var gold = PatternDetailsHelper.decodePattern(buffer.getPatternInventory().getStackInSlot(0), level);
    var diamond = PatternDetailsHelper.decodePattern(buffer.getPatternInventory().getStackInSlot(1), level);
    KeyCounter iron = new KeyCounter();
    iron.add(IRON, 6);

    // Stop on items: a craft is taken only while the buffer is empty; the refund button returns it to the network.
    click(element("pattern_change_work"), 0);
    assertEquals(ModeWorkPattern.ITEM_STOP, buffer.modeHolder);
    assertTrue(buffer.pushPattern(gold, new KeyCounter[] {iron}));
    assertFalse(buffer.pushPattern(gold, new KeyCounter[] {iron}));
    click(element("pattern_buffer"), 0);
    assertEquals(6, MeNetwork.stored(at, IRON));
    assertTrue(buffer.pushPattern(gold, new KeyCounter[] {iron}));

    // One pattern: only the pattern it holds inputs of, until it is emptied.
    click(element("pattern_change_work"), 0);
    assertFalse(buffer.pushPattern(diamond, new KeyCounter[] {iron}));
    assertTrue(buffer.pushPattern(gold, new KeyCounter[] {iron}));
    Project.tick(2);
    click(element("pattern_buffer"), 0);
    assertTrue(buffer.pushPattern(diamond, new KeyCounter[] {iron}));
    assertEquals(18, MeNetwork.stored(at, IRON));
  }

  /** The stack as a recipe input of its kind. */
  private static void input(MBDRecipe recipe, GenericStack stack) {
    int amount = (int) stack.amount();
    if (stack.what() instanceof AEItemKey item) recipe.input(ItemRecipeCapability.CAP, SizedIngredient.of(item.getItem(), amount), false);
    else if (stack.what() instanceof AEFluidKey fluid) recipe.input(FluidRecipeCapability.CAP, SizedFluidIngredient.of(fluid.getFluid(), amount), false);
    else recipe.input(MekanismChemicalRecipeCapability.CAP,
        new ChemicalStackIngredient(ChemicalIngredient.of(Holder.direct(((MekanismKey) stack.what()).getChemical())), stack.amount()), false);
  }

  private static GenericStack chemical(Chemical chemical, long amount) { return new GenericStack(MekanismKey.of(new ChemicalStack(Holder.direct(chemical), 1)), amount); }

  /**
   * A machine of a pattern buffer (two slots, one optional slot) and the other traits, on a network with 30 iron, whose recipe takes the
   * inputs; each of the patterns (its input to gold) put into its own slot and pushed once. Returns the buffer.
   */
  private MEPatternBuffer pushed(String name, List<GenericStack> inputs, List<GenericStack> patterns, TraitDefinition... others) {
    var machine = Project.machine(name, Stream.concat(Stream.of(Project.trait("me_patter_buffer", "{slotSize: 2, slotOptSize: 1, interval: 1, recipeHandlerIO: IN}")),
        Stream.of(others)).toArray(TraitDefinition[]::new));
    MBDRecipe recipe = Project.recipe(Project.recipeType(name, machine), name, 2);
    inputs.forEach(in -> input(recipe, in));
    Project.recipes(recipe);
    BlockPos pos = onNetwork(Project.area(), machine);
    Project.open(pos);
    for (int i = 0; i < patterns.size(); i++) put("patternSlot_" + i, PatternDetailsHelper.encodeProcessingPattern(List.of(patterns.get(i)), List.of(new GenericStack(GOLD, 1))));
    Project.tick(2);
    MEPatternBuffer buffer = Project.trait(Project.machineAt(pos), MEPatternBuffer.class);
    for (int i = 0; i < patterns.size(); i++) {
      KeyCounter held = new KeyCounter();
      held.add(patterns.get(i).what(), patterns.get(i).amount());
      assertTrue(buffer.pushPattern(PatternDetailsHelper.decodePattern(buffer.getPatternInventory().getStackInSlot(i), level), new KeyCounter[] {held}));
    }
    return buffer;
  }

  private static List<List<GenericStack>> held(MEPatternBuffer buffer) { return Stream.of(buffer.getInternalInventory()).map(MEPatternBuffer.InternalSlot::getInventory).toList(); }

  /** The stack's kind of EMI stack, as the player drags it from EMI. */
  private static EmiIngredient emi(GenericStack stack) {
    if (stack.what() instanceof AEItemKey item) return EmiStack.of(item.getItem());
    if (stack.what() instanceof AEFluidKey fluid) return EmiStack.of(fluid.getFluid());
    return new ChemicalEmiStack(((MekanismKey) stack.what()).withAmount(1));
  }

  @Test
  void aRecipeRunsOnlyOnASlotThatCoversItAndCountsTheOptionalSlotOnce() {
    // The slot holds the recipe's first input; an ME input interface beside it stocks both inputs, the second from one run's worth in
    // the grid. The recipe runs on the interface's stock and leaves the slot's input alone, for items, fluids and chemicals.
    for (List<GenericStack> inputs : List.of(List.of(new GenericStack(IRON, 3), new GenericStack(COAL, 1)),
        List.of(new GenericStack(AEFluidKey.of(Fluids.WATER), 1000), new GenericStack(AEFluidKey.of(Fluids.LAVA), 1000)),
        List.of(chemical(MeInterfacesTest.HYDROGEN, 300), chemical(OXYGEN, 300)))) {
      MEPatternBuffer buffer = pushed("me_beside", inputs, List.of(inputs.getFirst()), Project.trait("interface_input", "{slotSize: 2, interval: 1}"));
      BlockPos at = buffer.getMachine().getPos().relative(Direction.WEST);
      MeNetwork.fluidCell(at);
      ((DriveBlockEntity) level.getBlockEntity(at.relative(Direction.UP))).getInternalInventory().addItems(
          new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("example_ae", "unlimited_chemical_storage_cell"))));
      inputs.forEach(input -> MeNetwork.stock(at, input.what(), input.amount()));
      LDLibEMIPlugin.drop(element("configSlot_0"), emi(inputs.get(0)));
      ((TextField) element("change_amount")).setText(String.valueOf(inputs.get(0).amount()));
      LDLibEMIPlugin.drop(element("configSlot_1"), emi(inputs.get(1)));
      Project.tick(4);
      assertEquals(List.of(List.of(inputs.getFirst()), List.of()), held(buffer));
      assertNull(Project.trait(buffer.getMachine(), MEInputInterface.class).getInterfaceInventory().getInventory()[1].getStock());
    }

    // Two coal inputs and one coal in the optional slot: the coal is counted once, so the recipe does not run.
    MEPatternBuffer opt = pushed("me_opt", List.of(new GenericStack(IRON, 3), new GenericStack(COAL, 1), new GenericStack(COAL, 1)), List.of(new GenericStack(IRON, 3)));
    put("optSlot_0", new ItemStack(Items.COAL));
    Project.tick(4);
    assertEquals(List.of(List.of(new GenericStack(IRON, 3)), List.of()), held(opt));
    assertEquals(1, opt.getOptInventory().getStackInSlot(0).getCount());

    // Two patterns for the recipe, each pushed once into its slot: once the first slot is used up, the recipe runs on the second.
    MEPatternBuffer twice = pushed("me_twice", List.of(new GenericStack(IRON, 3)), List.of(new GenericStack(IRON, 3), new GenericStack(IRON, 6)));
    Project.tick(12);
    assertEquals(List.of(List.of(), List.of()), held(twice));
  }

  /** A pattern buffer with one pattern at the place, named through its UI unless the name is empty. */
  private MEPatternBuffer buffer(BlockPos pos, String name) {
    Project.place(level, pos, Project.machine("me_listed", Project.trait("me_patter_buffer", "{slotSize: 2, interval: 1}")));
    Project.open(pos);
    put("patternSlot_0", pattern(IRON, 3, GOLD, 1));
    ((TextField) element("customName")).setText(name);
    Project.screen().tick();
    return Project.trait(Project.machineAt(pos), MEPatternBuffer.class);
  }

  @Test
  void theMpbcGuiGroupsTheGridsBuffersByNameAndItsButtonsActOnTheChosenGroup() {
    BlockPos at = Project.area(), controller = at.relative(Direction.NORTH);
    MeNetwork.build(at);
    List<MEPatternBuffer> smelters = List.of(buffer(at.relative(Direction.EAST), "Smelter"), buffer(at.relative(Direction.WEST), "Smelter"));
    MEPatternBuffer unnamed = buffer(at.relative(Direction.SOUTH), "");
    Project.place(level, controller, Project.machine("me_mpbc", Project.trait("mpbc", "{}")));
    Project.tick(40);
    KeyCounter iron = new KeyCounter();
    iron.add(IRON, 3);
    smelters.getFirst().pushPattern(smelters.getFirst().getAvailablePatterns().getFirst(), new KeyCounter[] {iron});

    Project.open(controller);
    Project.screen().tick();
    assertEquals(List.of("Smelter", "M\u042d поставщик шаблонов 1"), List.of(0, 1).stream()
        .map(i -> ((TextElement) element("group_content_text_" + i)).getText().getString()).toList());
    click(element("group_content_0").getParent(), 0);
    click(element("mul_2"), 0);
    click(element("pattern_change_work"), 0);
    click(element("pattern_buffer"), 0);
    for (MEPatternBuffer buffer : smelters) {
      assertEquals(6, buffer.getAvailablePatterns().getFirst().getInputs()[0].getMultiplier());
      assertEquals(ModeWorkPattern.ITEM_STOP, buffer.modeHolder);
    }
    assertEquals(3, MeNetwork.stored(at, IRON));
    assertEquals(3, unnamed.getAvailablePatterns().getFirst().getInputs()[0].getMultiplier());
    assertEquals(ModeWorkPattern.DEFAULT, unnamed.modeHolder);

    // A right click steps the mode back, on the MPBC and on the group's buffers alike.
    click(element("pattern_change_work"), 1);
    var mpbc = Project.trait(Project.machineAt(controller), MPBC.class);
    assertEquals(List.of(ModeWorkPattern.DEFAULT, ModeWorkPattern.DEFAULT, ModeWorkPattern.DEFAULT),
        List.of(mpbc.modeHolder, smelters.get(0).modeHolder, smelters.get(1).modeHolder));
  }
}
