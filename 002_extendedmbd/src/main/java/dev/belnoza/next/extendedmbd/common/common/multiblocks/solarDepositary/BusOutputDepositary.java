/*
 * Output-bus trait of the solar depositary. A controller links itself as parent on connect; after
 * that, unloadPanel and unloadPanels move panels from the controller's panel inventory into the
 * first empty slot of this storage. A cooldown, counted down once per server tick, blocks
 * unloading for 20 ticks after an unload. isReEnergy asks the controller to recompute its energy
 * total on its next formed call.
 */
package dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary;

import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.item.ItemSlotCapabilityTrait;

import dev.belnoza.next.extendedmbd.common.inventory.PanelInventory;

import net.minecraft.world.item.ItemStack;

public class BusOutputDepositary extends ItemSlotCapabilityTrait {
    ControllerDepositary parent;
    /**
     * Set after an unload and by the controller's connect, and cleared by the controller's
     * reEnergy.
     */
    protected boolean isReEnergy = false;

    private int unloadCooldown = 20;
    public BusOutputDepositary(MBDMachine machine, BusOutputDepositaryDefinition definition) {
        super(machine, definition);
    }

    @Override
    public BusOutputDepositaryDefinition getDefinition() { return (BusOutputDepositaryDefinition) super.getDefinition(); }

    public void setParent(ControllerDepositary parent) {
        this.parent = parent;
    }

    @Override
    public void serverTick() {
        super.serverTick();

        if (unloadCooldown > 0) { unloadCooldown--; }


    }

    /**
     * Moves one panel: it finds the first empty slot and only then asks the parent inventory to
     * remove a single panel. On success it places one item of panel.item there. With no empty
     * slot, nothing is removed and the cooldown is left unchanged.
     */
    public void unloadPanel(PanelInventory.Panel panel){
        if (parent == null || panel == null || unloadCooldown > 0) return;
        int freeSlot = -1;

        for (int i = 0; i < storage.getSlots(); i++) {
            ItemStack slotStack = storage.getStackInSlot(i);
            if (slotStack.isEmpty()) {
                freeSlot = i;
                break;
            }
        }
        if (freeSlot == -1){
            return;
        }
        var result = parent.getPanelsInventory().removePanel(panel,1,false);

        if (result){
            storage.setStackInSlot(freeSlot, new ItemStack(panel.item));
            unloadCooldown = 20;
            isReEnergy = true;
        }
    }

    public void unloadPanels(PanelInventory.Panel panel) {
        if (parent == null || panel == null || unloadCooldown > 0) return;

        // The amount is capped by the slot limit; for example, a slot limit of 64 with 100 stored
        // panels moves 64 in one call.
        var maxCount = Math.min(getDefinition().getSlotLimit(), panel.count);
        for (int i = 0; i < storage.getSlots(); i++) {
            ItemStack stack = storage.getStackInSlot(i);
            if (stack.isEmpty()) {
                var result = parent.getPanelsInventory().removePanel(panel,maxCount,false);

                if (result){
                    storage.setStackInSlot(i, new ItemStack(panel.item, maxCount));
                }
                break;
            }
        }
        // These two assignments run even when no empty slot was found or the removal returned
        // false.
        unloadCooldown = 20;
        isReEnergy = true;



    }



}
