/*
 * Boots the example host and checks what example_extendedmbd adds to MBD2, LDLib2 and NeoForge. It
 * covers the exact trait type and UI element names, the long energy recipe capability and a recipe
 * condition, two data components, and event subscribers for machine use, right clicks with an
 * upgrade, tooltips and machine UI opening. Most tests build a throwaway one-trait machine through
 * the machine helper in a fresh server level. They then post an event on the NeoForge bus and
 * check its visible effect on the event, the player, the stack or the UI.
 */
package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowdragmc.lowdraglib2.LDLib2;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.style.PropertyRegistry;
import com.lowdragmc.lowdraglib2.registry.AutoRegistry;
import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.lowdragmc.mbd2.api.recipe.RecipeCondition;
import com.lowdragmc.mbd2.common.blockentity.MachineBlockEntity;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.definition.MBDMachineDefinition;
import com.lowdragmc.mbd2.common.machine.definition.config.event.MachineUIEvent;
import com.lowdragmc.mbd2.common.machine.definition.config.event.MachineUseItemOnEvent;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;
import dev.belnoza.next.example.Start;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** example_extendedmbd starts and registers everything under its one id. */
class ExtendedMbdStartTest {
  private static final String MOD_ID = "example_extendedmbd";

  @BeforeAll
  static void start() {
    // Fails the whole class early if the mod is missing from the booted mods, before any registry
    // lookup runs.
    assertTrue(Start.boot().mods.containsKey(MOD_ID));
  }

  private static ResourceLocation id(String path) {
    return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
  }

  /** A machine of one trait of the named type, in a server level at the origin. */
  private static MBDMachine machine(ServerLevel level, String traitType) {
    // The trait type is fetched by name from the MBD2 auto registry and asked for a fresh
    // definition, so the machine carries exactly that one trait.
    TraitDefinition trait = ((TraitDefinitionType<?>) AutoRegistry.get("mbd2:trait_definition_type").get(traitType)).createDefinition();
    MBDMachineDefinition definition = new MBDMachineDefinition(id("test_machine"), List.of(trait));
    // The factory returns null and no valid blocks are given. The block entity is constructed
    // directly on the next lines, so the type only has to exist.
    var type = new BlockEntityType<MachineBlockEntity>((pos, state) -> null, Set.of());
    var blockEntity = new MachineBlockEntity(type, BlockPos.ZERO, Blocks.STONE.defaultBlockState(), definition);
    // Putting the block entity into the level is what lets later events find the machine at
    // BlockPos.ZERO. The helper then returns the machine object the block entity holds.
    level.setBlockEntity(blockEntity);
    return blockEntity.getMetaMachine();
  }

  @Test
  void registersTheTraitTypesRecipeCapabilityConditionAndUiElements() {
    var traitTypes = AutoRegistry.get("mbd2:trait_definition_type");
    // Compared as sorted sets: order does not matter, but any missing or extra trait type name
    // fails the test.
    assertEquals(new TreeSet<>(List.of("interface_input", "interface_output", "me_patter_buffer", "mpbc", "long_energy", "upgrade_item_slot",
        "upgrade_fluid_tank", "upgrade_chemical_tank", "controller_depositary", "dep_input_bus", "dep_output_bus", "modifier_depositary",
        "me_output_bus_depositary")), new TreeSet<>(traitTypes.keySet()));
    // Each registered type makes definitions of its own name.
    traitTypes.forEach((name, type) -> assertEquals(name, assertInstanceOf(TraitDefinitionType.class, type).createDefinition().type().name));

    var capability = assertInstanceOf(RecipeCapability.class, AutoRegistry.get("mbd2:recipe_capability").get("long_energy"));
    assertEquals("long_energy", capability.name);
    // The capability's default recipe content is the long value 512.
    assertEquals(512L, capability.createDefaultContent());

    Object condition = AutoRegistry.get("mbd2:recipe_condition").get("not_block");
    assertNotNull(condition);
    // The registry entry is accepted either as a condition instance or as a class assignable to
    // RecipeCondition.
    assertTrue(condition instanceof RecipeCondition || condition instanceof Class<?> c && RecipeCondition.class.isAssignableFrom(c));

    // The LDLib2 UI element registry must hold exactly these fifteen names after the boot, no more
    // and no fewer.
    assertEquals(new TreeSet<>(List.of("amount-set", "animation-horizontal-head-background", "animation-vertical-head-background",
        "generic-stack-config-slot", "generic-stack-slot", "info-panel", "input-interface-inventory", "input-interface-left-part",
        "mpbc-group-patterns", "mpbc-gui", "pattern-provider-head", "solar-depositary-gui", "solar-depositary-panel-slot", "switch-photon",
        "toggle-multiblock-work")), new TreeSet<>(AutoRegistry.get("ldlib2:ui_element").keySet()));
  }

  @Test
  void registersBothDataComponents() {
    // Only the presence of each id under the mod's namespace is checked, not the component's value
    // type.
    assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(id("setting_machine_data")));
    assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(id("panel_inventory")));
  }

  @Test
  void memoryCardSubscriberAnswersMachineUse() {
    ServerLevel level = new ServerLevel(Level.OVERWORLD, new RecipeManager());
    // post returns the event after the subscribers have run. For an off-hand use the result must
    // stay PASS_TO_DEFAULT_BLOCK_INTERACTION, which leaves the interaction to the block's normal
    // handling.
    var event = NeoForge.EVENT_BUS.post(new MachineUseItemOnEvent(machine(level, "long_energy"), new Player(), InteractionHand.OFF_HAND));
    assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, event.getItemInteractionResult());
  }

  @Test
  void upgradeSubscriberInstallsTheHeldUpgrade() {
    ServerLevel level = new ServerLevel(Level.OVERWORLD, new RecipeManager());
    machine(level, "long_energy");
    Item upgrade = new Item(new Item.Properties());
    // Binding the hitech_content upgrade tag is what makes this otherwise plain item count as an
    // upgrade for the subscriber.
    TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("hitech_content", "upgrade/machines/2")).bind(upgrade);
    Player player = new Player();
    // The player gets the level that holds the machine created above, so the right click at the
    // origin can reach it.
    player.setLevel(level);
    player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(upgrade, 3));

    var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, BlockPos.ZERO));

    // The cancelled event stops normal block use. The held stack going from 3 to 2 shows that
    // exactly one upgrade was installed.
    assertTrue(event.isCanceled());
    assertEquals(2, player.getMainHandItem().getCount());
  }

  @Test
  @SuppressWarnings("unchecked")
  void tooltipSubscriberDescribesAPackedDepositaryCore() {
    Item core = new Item(new Item.Properties());
    TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("hitech_content", "depositary_core")).bind(core);
    ItemStack stack = new ItemStack(core);
    // The cast is unchecked because the registry lookup is not typed. An empty tag is all that is
    // set, and it is enough for the tooltip subscriber to add lines.
    stack.set((DataComponentType<CompoundTag>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(id("panel_inventory")), new CompoundTag());
    List<Component> lines = new ArrayList<>();

    // The player argument is null, so the subscriber has to describe the core from the stack
    // alone.
    NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, null, lines, TooltipFlag.NORMAL));

    assertFalse(lines.isEmpty());
  }

  @Test
  void uiSubscriberAnimatesTheMachineUiWhenEnabled() throws ReflectiveOperationException {
    // The option is reached by reflection through its public static field, with no compile-time
    // reference to the client config class.
    var option = (ModConfigSpec.BooleanValue) Class.forName("dev.belnoza.next.extendedmbd.client.MBAClientConfig").getField("ANIMATION_OPEN_UI").get(null);
    boolean wasRemote = LDLib2.remote;
    // The test turns on both the option and LDLib2.remote before posting. The finally block sets
    // the option back to false and restores remote, so later tests in the same run are unaffected.
    option.set(true);
    LDLib2.remote = true;
    try {
      UIElement root = new UIElement();
      NeoForge.EVENT_BUS.post(new MachineUIEvent(machine(new ServerLevel(Level.OVERWORLD, new RecipeManager()), "long_energy"), UI.of(root)));
      // Firing muiChanged on the root is what triggers the subscriber's handling. Afterwards the
      // root's COLOR style must read -1.
      root.fireEvent("muiChanged", new UIEvent(root));
      assertEquals(-1, root.getStyle().get(PropertyRegistry.COLOR));
    } finally {
      option.set(false);
      LDLib2.remote = wasRemote;
    }
  }

  @Test
  void longEnergyTraitTypeRegistersItsOwnCapabilityBesideFe() {
    var type = (SimpleCapabilityTraitDefinition.Type<?, ?, ?>) AutoRegistry.get("mbd2:trait_definition_type").get("long_energy");
    MBDMachineDefinition definition = new MBDMachineDefinition(id("test_machine"), List.of(type.createDefinition()));
    var blockEntityType = new BlockEntityType<MachineBlockEntity>((pos, state) -> null, Set.of());
    definition.setBlockEntityType(blockEntityType);
    // Registers the block capabilities the trait type provides for this definition. The block
    // entity placed below uses the same type object, so the lookups at the origin resolve to it.
    type.registerCapabilities(definition, new RegisterCapabilitiesEvent());
    ServerLevel level = new ServerLevel(Level.OVERWORLD, new RecipeManager());
    level.setBlockEntity(new MachineBlockEntity(blockEntityType, BlockPos.ZERO, Blocks.STONE.defaultBlockState(), definition));

    // Built with the same id and context type as the mod's long energy capability, so the lookup
    // below finds the storage registered for it.
    BlockCapability<Object, Direction> longEnergy = BlockCapability.create(id("long_energy"), Object.class, Direction.class);
    var own = assertInstanceOf(IEnergyStorage.class, level.getCapability(longEnergy, BlockPos.ZERO, Direction.NORTH));
    IEnergyStorage fe = level.getCapability(Capabilities.EnergyStorage.BLOCK, BlockPos.ZERO, Direction.NORTH);
    // Both capabilities reach the one storage (capacity and transfer 5000 by default).
    assertEquals(5000, fe.receiveEnergy(8000, false));
    // Offered 8000, the storage accepts only its 5000 limit. The long energy view then reports the
    // same 5000, so both capabilities reach one storage.
    assertEquals(5000, own.getEnergyStored());
  }
}
