/*
 * Input-bus trait of the solar depositary. Its item storage admits only solar panel blocks that
 * have a panel, or stacks carrying a packed panel inventory. Any slot change raises panelsAdd, so
 * the controller's next formed call pulls the slot contents into its panel inventory.
 */
package dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary;

import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.item.ItemSlotCapabilityTrait;

import dev.belnoza.next.extendedmbd.common.MBAComponents;
import dev.vladzalupich.energy.SolarBlock;

import net.minecraft.world.item.BlockItem;

public class BusInputDepositary extends ItemSlotCapabilityTrait {
    /**
     * Starts true so the first formed call scans the slots; the controller resets it at the end of
     * addPanels.
     */
    public boolean panelsAdd = true;

    @Override
    public ItemStackTransfer createStorage() {
        var itemHandler = new ItemStackTransfer(getDefinition().getSlotSize()){
            @Override protected void onContentsChanged(int slot) { super.onContentsChanged(slot); panelsAdd = true; }
        };
        // Accepts solar panel blocks and packed panel inventories
        itemHandler.setFilter(itemStack -> {
            var item = itemStack.getItem();
            // A BlockItem whose block is a SolarBlock with a non-null panel passes, and so does
            // any stack holding the PANEL_INVENTORY component; the filter rejects everything else.
            if ((item instanceof BlockItem blockItem && blockItem.getBlock() instanceof SolarBlock solarBlock && solarBlock.panel() != null || itemStack.has(MBAComponents.PANEL_INVENTORY))){
                return true;
            }
            return false;
        });

        return itemHandler;
    }

    public BusInputDepositary(MBDMachine machine, BusInputDepositaryDefinition definition) {
        super(machine, definition);
    }
    @Override public BusInputDepositaryDefinition getDefinition() { return (BusInputDepositaryDefinition) super.getDefinition(); }
}
