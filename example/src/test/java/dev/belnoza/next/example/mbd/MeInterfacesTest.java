package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.integration.xei.emi.LDLibEMIPlugin;
import com.lowdragmc.mbd2.common.capability.recipe.FluidRecipeCapability;
import com.lowdragmc.mbd2.common.capability.recipe.ItemDurabilityRecipeCapability;
import com.lowdragmc.mbd2.common.capability.recipe.ItemRecipeCapability;
import com.lowdragmc.mbd2.integration.mekanism.MekanismChemicalRecipeCapability;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.GenericStackSlot;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEInputInterface;
import dev.emi.emi.api.stack.EmiStack;
import java.util.List;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;
import org.junit.jupiter.api.Test;

/** The ME input interface stocks from the grid what its UI configures, for recipes; the ME output interface puts recipe outputs into ME storage. */
class MeInterfacesTest {
  static final Item DRILL = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("example", "drill"),
      new Item(new Item.Properties().durability(100)));
  private static final AEItemKey IRON = AEItemKey.of(Items.IRON_INGOT);
  /** Mekanism's hydrogen, as Mekanism registers it. */
  static final Chemical HYDROGEN = MekanismAPI.CHEMICAL_REGISTRY.getOptional(MekanismAPI.rl("hydrogen"))
      .orElseGet(() -> Registry.register(MekanismAPI.CHEMICAL_REGISTRY, MekanismAPI.rl("hydrogen"), new Chemical(0xFFFFFF)));
  private final ServerLevel level = Project.START.level;

  static <T extends UIElement> T element(String id) {
    @SuppressWarnings("unchecked") T element = (T) Project.ui().selectId(id).findFirst().orElseThrow();
    return element;
  }

  static void click(UIElement element, int button) {
    UIEvent event = new UIEvent(element);
    event.button = button;
    element.fireEvent("mouseDown", event);
  }

  @Test
  void inputInterfaceStocksWhatItsUiConfiguresAndRecipesUseItUp() {
    var press = Project.machine("me_press", Project.trait("interface_input", "{slotSize: 4, interval: 1}"));
    Project.recipes(Project.recipe(Project.recipeType("me_pressing", press), "press", 20)
        .input(ItemRecipeCapability.CAP, SizedIngredient.of(Items.IRON_INGOT, 2), false)
        .input(FluidRecipeCapability.CAP, SizedFluidIngredient.of(Fluids.WATER, 250), false)
        .input(ItemDurabilityRecipeCapability.CAP, SizedIngredient.of(DRILL, 10), false)
        .input(MekanismChemicalRecipeCapability.CAP, new ChemicalStackIngredient(ChemicalIngredient.of(Holder.direct(HYDROGEN)), 300), false));
    BlockPos at = Project.area(), machine = at.relative(Direction.EAST);
    // The shipped KubeJS hydrogen cell offers endless hydrogen.
    MeNetwork.build(at).getInternalInventory().addItems(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("example_ae", "hydrogen_cell"))));
    MeNetwork.fluidCell(at);
    MeNetwork.stock(at, IRON, 100);
    MeNetwork.stock(at, AEFluidKey.of(Fluids.WATER), 8000);
    MeNetwork.stock(at, AEItemKey.of(DRILL), 1);
    Project.place(level, machine, press);

    // The player drags an ingot, water, the drill and hydrogen from EMI onto the first config slots, and types 16 for the ingots.
    Project.open(machine);
    LDLibEMIPlugin.drop(element("configSlot_0"), EmiStack.of(Items.IRON_INGOT));
    TextField amount = element("change_amount");
    amount.setText("16");
    LDLibEMIPlugin.drop(element("configSlot_1"), EmiStack.of(Fluids.WATER));
    LDLibEMIPlugin.drop(element("configSlot_2"), EmiStack.of(DRILL));
    LDLibEMIPlugin.drop(element("configSlot_3"), new ChemicalEmiStack(new ChemicalStack(Holder.direct(HYDROGEN), 1)));

    // One tick: the interface stocks 16 ingots, 1000 mB, the drill and 1000 mB of hydrogen, and the recipe takes 2, 250 mB, 10 of the drill's durability and 300 mB.
    Project.tick(1);
    var slots = Project.trait(Project.machineAt(machine), MEInputInterface.class).getInterfaceInventory().getInventory();
    assertEquals(List.of(14L, 750L, 700L), List.of(slots[0].getStock().amount(), slots[1].getStock().amount(), slots[3].getStock().amount()));
    ItemStack drill = ((AEItemKey) slots[2].getStock().what()).toStack();
    assertEquals(10, drill.getDamageValue());
    Project.screen().tick();
    assertEquals(new GenericStack(IRON, 14), ((GenericStackSlot) element("stockSlot_0")).getValue());

    // The next sync tops the stock up and hands the worn drill back; the grid holds no fresh drill to stock.
    Project.tick(1);
    assertEquals(82, MeNetwork.stored(at, IRON));
    assertEquals(8000 - 1250, MeNetwork.stored(at, AEFluidKey.of(Fluids.WATER)));
    assertEquals(1, MeNetwork.stored(at, AEItemKey.of(drill)));
    assertTrue(slots[2].getStock() == null);
  }

  @Test
  void thresholdModeWaitsUntilTheGridHoldsEnoughAndLoweredOrClearedConfigsGoBack() {
    BlockPos at = Project.area(), machine = at.relative(Direction.EAST);
    MeNetwork.build(at);
    MeNetwork.stock(at, IRON, 30);
    Project.place(level, machine, Project.machine("me_hopper", Project.trait("interface_input", "{slotSize: 2, interval: 1}")));
    Project.open(machine);
    LDLibEMIPlugin.drop(element("configSlot_0"), EmiStack.of(Items.IRON_INGOT));
    TextField amount = element("change_amount");
    amount.setText("20");
    // Threshold mode on with 40 for items: nothing comes while the grid holds fewer than 40.
    click(element("change_precision_mode"), 0);
    ((TextField) element("allow_items")).setText("40");
    Project.screen().tick();
    Project.tick(2);
    assertEquals(30, MeNetwork.stored(at, IRON));
    MeNetwork.stock(at, IRON, 20);
    Project.tick(1);
    assertEquals(30, MeNetwork.stored(at, IRON));

    // Lowered to 5, the surplus goes back; cleared with a right click, the rest does.
    amount.setText("5");
    Project.tick(1);
    assertEquals(45, MeNetwork.stored(at, IRON));
    click(element("configSlot_0"), 1);
    Project.tick(1);
    assertEquals(50, MeNetwork.stored(at, IRON));
  }

  @Test
  void amountButtonsStepByKindAndClampToTheSlotsLimits() {
    BlockPos at = Project.area();
    Project.place(level, at, Project.machine("me_buttons", Project.trait("interface_input", "{slotSize: 2}")));
    Project.open(at);
    var slots = Project.trait(Project.machineAt(at), MEInputInterface.class).getInterfaceInventory().getInventory();
    // Plus adds a bucket to fluids; to items it adds 64, clamped to the item limit of 64; "all max" puts every slot at its limit.
    LDLibEMIPlugin.drop(element("configSlot_1"), EmiStack.of(Fluids.WATER));
    click(element("btn_plus"), 0);
    assertEquals(2000, slots[1].getConfig().amount());
    LDLibEMIPlugin.drop(element("configSlot_0"), EmiStack.of(Items.IRON_INGOT));
    click(element("btn_plus"), 0);
    assertEquals(64, slots[0].getConfig().amount());
    click(element("configSlot_0"), 1);
    LDLibEMIPlugin.drop(element("configSlot_0"), EmiStack.of(Items.IRON_INGOT));
    click(element("btn_all_max"), 0);
    assertEquals(List.of(64L, 16_000L), List.of(slots[0].getConfig().amount(), slots[1].getConfig().amount()));
  }

  /** A generator that outputs, through an ME output interface, 4 iron or gold, 3 diamonds, 1000 mB of water or lava and 500 mB of water every 2 ticks. */
  private BlockPos generator(String name) {
    var generator = Project.machine(name, Project.trait("interface_output", "{slotSize: 6, interval: 4, recipeHandlerIO: OUT}"));
    Project.recipes(Project.recipe(Project.recipeType(name, generator), name, 2)
        .output(ItemRecipeCapability.CAP, new SizedIngredient(Ingredient.of(Items.IRON_INGOT, Items.GOLD_INGOT), 4), false)
        .output(ItemRecipeCapability.CAP, SizedIngredient.of(Items.DIAMOND, 3), false)
        .output(FluidRecipeCapability.CAP, new SizedFluidIngredient(FluidIngredient.of(Fluids.WATER, Fluids.LAVA), 1000), false)
        .output(FluidRecipeCapability.CAP, SizedFluidIngredient.of(Fluids.WATER, 500), false));
    BlockPos at = Project.area();
    MeNetwork.build(at);
    Project.place(level, at.relative(Direction.EAST), generator);
    return at;
  }

  private static long stored(BlockPos at, net.minecraft.world.level.ItemLike... items) {
    long sum = 0;
    for (var item : items) sum += MeNetwork.stored(at, AEItemKey.of(item));
    return sum;
  }

  @Test
  void outputInterfaceBuffersEveryOutputShowsItInItsSlotsAndPutsItIntoMeStorage() {
    BlockPos at = generator("me_generator");
    MeNetwork.fluidCell(at);
    Project.tick(3);
    // The first run's outputs wait in the buffer, shown in its slot grid, until the sync of tick 4.
    Project.open(at.relative(Direction.EAST));
    Project.screen().tick();
    assertEquals(new GenericStack(AEItemKey.of(Items.DIAMOND), 3), ((GenericStackSlot) element("genericSlot_1")).getValue());
    assertEquals(0, stored(at, Items.DIAMOND));
    Project.tick(1);
    assertEquals(List.of(4L, 3L, 1500L), List.of(stored(at, Items.IRON_INGOT, Items.GOLD_INGOT), stored(at, Items.DIAMOND),
        MeNetwork.stored(at, AEFluidKey.of(Fluids.WATER)) + MeNetwork.stored(at, AEFluidKey.of(Fluids.LAVA))));
    Project.screen().tick();
    assertEquals(null, ((GenericStackSlot) element("genericSlot_1")).getValue());
  }

  @Test
  void removingTheMachineFlushesEveryBufferedStackPastEmptySlots() {
    // Without fluid storage the sync stores the items only; the fluids stay behind empty slots.
    BlockPos at = generator("me_flushed_generator");
    Project.tick(4);
    assertEquals(3, stored(at, Items.DIAMOND));
    MeNetwork.fluidCell(at);
    level.setBlock(at.relative(Direction.EAST), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
    assertEquals(1500, MeNetwork.stored(at, AEFluidKey.of(Fluids.WATER)) + MeNetwork.stored(at, AEFluidKey.of(Fluids.LAVA)));
  }
}
