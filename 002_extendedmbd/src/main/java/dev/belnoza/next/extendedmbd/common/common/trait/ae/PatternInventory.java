/*
 * Pattern storage for an MEPatternBuffer; it reports a limit of one item per slot and passes every
 * changed slot index to the owner.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.ae;

import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;

class PatternInventory extends ItemStackTransfer {
    final MEPatternBuffer owner;

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    protected void onContentsChanged(int slot) {
        super.onContentsChanged(slot);
        owner.onPatternChange(slot);
    }

    PatternInventory(MEPatternBuffer owner, int size) {
        super(size);
        this.owner = owner;
    }
}
