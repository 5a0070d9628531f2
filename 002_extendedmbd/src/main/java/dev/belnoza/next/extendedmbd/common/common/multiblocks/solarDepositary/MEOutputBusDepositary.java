/*
 * Exposes a solar depositary controller's panel inventory to the world as a block item handler.
 * The definition creates the trait, setParent links it to its controller, and each getCapContent
 * call wraps that controller in a new DepositaryHandlerCap. The handler maps slot indexes onto the
 * PanelInventory panels array. It accepts only block items whose block is a SolarBlock with a
 * non-null panel, and every non-simulated insert or extract raises the controller input bus's
 * panelsAdd flag. setParent must come before getCapContent, or the handler holds a null controller
 * and reports no slots.
 */
package dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary;

import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTrait;

import dev.belnoza.next.extendedmbd.common.inventory.PanelInventory;
import dev.vladzalupich.energy.SolarBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import org.jetbrains.annotations.NotNull;

public class MEOutputBusDepositary extends SimpleCapabilityTrait<IItemHandler, Direction> {

    /**
     * Stays null until setParent is called. While it is null, every handler built from it is
     * invalid.
     */
    ControllerDepositary parent;

    public MEOutputBusDepositary(MBDMachine machine, MEOutputBusDepositaryDefinition definition) {
        super(machine, definition);
    }

    public void setParent(ControllerDepositary controller) {
        parent = controller;
    }

    @Override
    public MEOutputBusDepositaryDefinition getDefinition() {
        return (MEOutputBusDepositaryDefinition) super.getDefinition();
    }

    @Override
    public IItemHandler getCapContent(IO io) {
        // The handler captures parent at this moment, so a later setParent does not change
        // handlers already returned.
        return new DepositaryHandlerCap(parent);
    }

    protected static class DepositaryHandlerCap implements IItemHandlerModifiable {

        ControllerDepositary controller;
        /**
         * With no controller a placeholder PanelInventory(1) is used, so this field is never null.
         */
        PanelInventory inventory;

        @NotNull
        @Override
        public ItemStack getStackInSlot(int slot) {
            // isNotValid is checked first, so the panels array is only indexed once a formed
            // controller exists.
            if ( isNotValid() || slot >= inventory.getPanels().length || slot < 0) return ItemStack.EMPTY;
            PanelInventory.Panel panel = inventory.getPanels()[slot];
            // A missing or empty panel reads as EMPTY. Otherwise the count is copied as is and is
            // not clamped to getSlotLimit.
            if (panel == null || panel.item == null || panel.count == 0) return ItemStack.EMPTY;

            return new ItemStack(panel.item, panel.count);
        }

        @Override
        public void setStackInSlot(int i, @NotNull ItemStack itemStack) {}

        public DepositaryHandlerCap(ControllerDepositary controller) {
            this.controller = controller;
            inventory = controller != null ? controller.getPanelsInventory() : new PanelInventory(1);

        }

        @NotNull
        @Override
        public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            // The slot argument is ignored, because addPanel decides where the panel goes. A
            // rejected stack comes back unchanged.
            if (isNotValid() || !(stack.getItem() instanceof BlockItem bi) || !(bi.getBlock() instanceof SolarBlock sb) || sb.panel() == null) return stack;
            int amount = stack.getCount();
            // The panel id is taken from the controller for this stack. Its return value is the
            // count that did not fit.
            int result = inventory.addPanel(stack.getItem(), controller.getPanelId(stack), amount, simulate);
            // The panel inventory reports its own change.
            if (!simulate) {
                if (controller.inputBus != null) controller.inputBus.panelsAdd = true;
            }
            // What is left over, for example 10 offered with 3 left gives a stack of 3.
            return result == 0 ? ItemStack.EMPTY : stack.copyWithCount(result);
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return true;
        }

        private boolean isNotValid() {
            // Any one of these four conditions makes the handler report zero slots and refuse
            // every insert and extract.
            return controller == null || !controller.isFormed() || controller.getPanelsInventory() == null || inventory.getMaxCountSlot() == 1;
        }

        @Override
        public int getSlotLimit(int slot) {
            // Fixed at 64 for every slot, whatever maxCount is configured on the controller
            // definition.
            return 64;
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (isNotValid() || slot >= inventory.getPanels().length || slot < 0 || amount == 0)
                return ItemStack.EMPTY;

            PanelInventory.Panel panel = inventory.getPanels()[slot];
            if (panel == null) return ItemStack.EMPTY;
            // Capped by what the panel holds. For example, a request for 64 from a panel of 40
            // builds a stack of 40.
            int count = Math.min(panel.count, amount);
            ItemStack itemStack = new ItemStack(panel.item, count);
            boolean success = inventory.removePanel(panel, count, simulate);

            if (!simulate) {
                if (controller.inputBus != null) controller.inputBus.panelsAdd = true;
            }

            // If removal fails, an empty stack is returned even though the input bus flag has
            // already been raised.
            return success ? itemStack : ItemStack.EMPTY;
        }

        @Override
        public int getSlots() {
            // Returning zero while invalid means callers that walk the slots see nothing.
            return isNotValid() ? 0 : inventory.getPanels().length;
        }
    }
}
