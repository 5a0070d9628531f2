/*
 * Contract for a slot pairing a configured stack with a stocked stack, with separate limits for
 * items, fluids and chemicals.
 */
package dev.belnoza.next.extendedmbd.common.api.ae;

import appeng.api.stacks.GenericStack;

public interface IConfigurableSlot {
    IConfigurableSlot copy();

    void setConfig(GenericStack stack);

    long getChemicalLimit();

    void setStock(GenericStack stack);

    GenericStack getConfig();

    long getItemLimit();

    GenericStack getStock();

    long getFluidLimit();
}
