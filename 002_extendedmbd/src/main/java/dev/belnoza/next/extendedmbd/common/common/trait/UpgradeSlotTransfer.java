/*
 * Storage whose slots each hold at most one item, used for the upgrade slot.
 */
package dev.belnoza.next.extendedmbd.common.common.trait;

import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;

class UpgradeSlotTransfer extends ItemStackTransfer {
    UpgradeSlotTransfer(Upgrade machine, int slots) {
        super(slots);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }
}
