package dev.belnoza.next.example.mbd;

import static dev.belnoza.next.example.mbd.MeInterfacesTest.element;
import static dev.belnoza.next.example.mbd.PatternBufferTest.GOLD;
import static dev.belnoza.next.example.mbd.PatternBufferTest.IRON;
import static dev.belnoza.next.example.mbd.PatternBufferTest.put;
import static org.junit.jupiter.api.Assertions.assertEquals;

import appeng.api.stacks.GenericStack;
import appeng.core.definitions.AEItems;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.integration.xei.emi.LDLibEMIPlugin;
import com.lowdragmc.mbd2.common.machine.definition.MBDMachineDefinition;
import dev.belnoza.next.extendedmbd.common.api.ae.ModeWorkPattern;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEInputInterface;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEPatternBuffer;
import dev.emi.emi.api.stack.EmiStack;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** An AE2 memory card copies a machine's trait settings with a sneaking use and pastes them into a machine of the same definition. */
class MemoryCardTest {
  private final ServerLevel level = Project.START.level;
  private final ServerPlayer player = Project.START.player;

  /** Two machines of the definition, side by side, the first with the upgrade installed by a right click. */
  private List<BlockPos> pair(MBDMachineDefinition definition) {
    BlockPos from = Project.area(), to = from.offset(2, 0, 0);
    Project.place(level, from, definition);
    Project.place(level, to, definition);
    player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Project.upgrade(2)));
    Project.use(from);
    Project.tick(3);
    return List.of(from, to);
  }

  /** The player copies from the first machine and pastes into the second, with the card in hand. */
  private void copyAndPaste(List<BlockPos> pair) {
    player.setItemInHand(InteractionHand.MAIN_HAND, AEItems.MEMORY_CARD.stack());
    player.setShiftKeyDown(true);
    Project.use(pair.get(0));
    player.setShiftKeyDown(false);
    Project.use(pair.get(1));
  }

  @Test
  void theCardCarriesConfigsPatternsNameModeAndUpgradeTakingTheUpgradeAndBlankPatternsFromTheInventory() {
    player.getInventory().items.replaceAll(stack -> ItemStack.EMPTY);
    player.getInventory().items.set(1, new ItemStack(Project.upgrade(2), 2));
    player.getInventory().items.set(2, AEItems.BLANK_PATTERN.stack(3));

    // An upgraded input interface (18 slots instead of 9) with configs in its first and thirteenth slot.
    var interfaces = pair(Project.machine("card_interface", Project.trait("interface_input", "{isUpgrade: true, slotSize: 18}")));
    Project.open(interfaces.get(0));
    LDLibEMIPlugin.drop(element("configSlot_0"), EmiStack.of(Items.IRON_INGOT));
    LDLibEMIPlugin.drop(element("configSlot_12"), EmiStack.of(Items.GOLD_INGOT));
    copyAndPaste(interfaces);
    MEInputInterface pastedInterface = Project.trait(Project.machineAt(interfaces.get(1)), MEInputInterface.class);
    var slots = pastedInterface.getInterfaceInventory().getInventory();
    assertEquals(List.of(new GenericStack(IRON, 1), new GenericStack(GOLD, 1)), java.util.Arrays.asList(slots[0].getConfig(), slots[12].getConfig()));

    // An upgraded pattern buffer with a pattern in its ninth slot, a name and a work mode.
    var buffers = pair(Project.machine("card_buffer", Project.trait("me_patter_buffer", "{isUpgrade: true, slotSize: 18}")));
    Project.open(buffers.get(0));
    put("patternSlot_8", PatternBufferTest.pattern(IRON, 3, GOLD, 1));
    ((TextField) element("customName")).setText("Smelter");
    Project.screen().tick();
    Project.trait(Project.machineAt(buffers.get(0)), MEPatternBuffer.class).modeHolder = ModeWorkPattern.ONE_PATTERN;
    copyAndPaste(buffers);
    MEPatternBuffer pasted = Project.trait(Project.machineAt(buffers.get(1)), MEPatternBuffer.class);
    assertEquals(List.of("Smelter", ModeWorkPattern.ONE_PATTERN, 1),
        List.of(pasted.getCustomName(), pasted.modeHolder, pasted.getAvailablePatterns().size()));

    // Each paste took an upgrade; the pattern took a blank pattern.
    assertEquals(List.of(Project.upgrade(2), Project.upgrade(2)),
        List.of(pastedInterface.getUpgradeInventory().getStackInSlot(0).getItem(), pasted.getUpgradeInventory().getStackInSlot(0).getItem()));
    assertEquals(List.of(0, 2), List.of(player.getInventory().countItem(Project.upgrade(2)), player.getInventory().countItem(AEItems.BLANK_PATTERN.asItem())));
  }
}
