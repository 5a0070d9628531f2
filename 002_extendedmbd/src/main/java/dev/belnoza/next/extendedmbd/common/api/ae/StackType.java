/*
 * Classifies a GenericStack by the class of its key as item, fluid or Mekanism chemical, with
 * UNKNOWN for any other key type.
 */
package dev.belnoza.next.extendedmbd.common.api.ae;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;

import me.ramidzkh.mekae2.ae2.MekanismKey;

public enum StackType {
    ITEM, FLUID, CHEMICAL, UNKNOWN;

    /**
     * The stack must be non-null, since its key is read first.
     */
    public static StackType getType(GenericStack stack) {
        var key = stack.what();
        if (key instanceof AEItemKey) {
            return ITEM;
        } else if (key instanceof AEFluidKey) {
            return FLUID;
        } else if (key instanceof MekanismKey) {
            return CHEMICAL;
        }
        return UNKNOWN;
    }
}
