/*
 * Item storage whose slots all share one count limit and where only the first validCountSlots
 * slots accept items. Both numbers are marked for persistence and client sync through the
 * lowdraglib annotations and can be changed at runtime through the setters.
 */
package dev.belnoza.next.extendedmbd.common.inventory;

import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;
import com.lowdragmc.lowdraglib2.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib2.syncdata.annotation.Persisted;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class UpgradeItemSlotInv extends ItemStackTransfer {
    @Persisted @DescSynced
    private int slotLimit;
    @Persisted @DescSynced
    private int validCountSlots;

    public UpgradeItemSlotInv(int slots, int slotLimit, int validCountSlots) {
        super(slots);
        this.slotLimit = slotLimit;
        this.validCountSlots = validCountSlots;
    }

    public UpgradeItemSlotInv(NonNullList<ItemStack> stacks, int slotLimit, int validCountSlots) {
        super(stacks);
        this.slotLimit = slotLimit;
        this.validCountSlots = validCountSlots;
    }

    /**
     * Adds an index bound to the base check; with validCountSlots 2, slots 0 and 1 may accept an
     * item and slot 2 never does.
     */
    @Override
    public boolean isItemValid(int slot, @NotNull ItemStack stack) {
        return super.isItemValid(slot, stack) && slot < validCountSlots;
    }

    public void setSlotLimit(int slotLimit) {
        this.slotLimit = slotLimit;
    }

    public void setValidCountSlots(int validCountSlots) {
        this.validCountSlots = validCountSlots;
    }

    /**
     * Returns the same limit for every slot and ignores the index.
     */
    @Override
    public int getSlotLimit(int slot) {
        return slotLimit;
    }

    /**
     * Copies each stack so the copy shares no ItemStack with this inventory, and carries both
     * limits over.
     */
    @Override
    public UpgradeItemSlotInv copy() {
        NonNullList<ItemStack> copied = NonNullList.withSize(this.stacks.size(), ItemStack.EMPTY);
        for (int i = 0; i < this.stacks.size(); i++) {
            copied.set(i, this.stacks.get(i).copy());
        }

        return new UpgradeItemSlotInv(copied, this.slotLimit, this.validCountSlots);
    }
}
