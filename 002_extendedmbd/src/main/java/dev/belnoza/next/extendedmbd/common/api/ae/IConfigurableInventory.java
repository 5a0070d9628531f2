/*
 * Indexed access to configurable slots, plus their count.
 */
package dev.belnoza.next.extendedmbd.common.api.ae;

public interface IConfigurableInventory {
    IConfigurableSlot getConfigurableSlot(int index);

    int getConfigurableSlotCount();
}
