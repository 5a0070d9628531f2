/*
 * Two actions that scale configured stack amounts, where checkModify tells whether a factor can be
 * applied to every non-null stack in a list.
 */
package dev.belnoza.next.extendedmbd.common.api.ae;

import appeng.api.stacks.GenericStack;

import java.util.List;
import java.util.Objects;

public enum ChangedButtonAction {
    MULTIPLICATION("multiplication"),
    DIVISION("division");

    final String id;

    ChangedButtonAction(String idName) {
        id = idName;
    }

    public boolean checkModify(List<GenericStack> stacks, int multiplier) {
        if (this == DIVISION) {
            for (GenericStack stack : stacks) {
                // Division is allowed only when every amount divides evenly, e.g. 12 by 4 passes
                // but 10 by 4 fails; a multiplier of 0 throws ArithmeticException.
                if (stack != null && stack.amount() % multiplier != 0) {
                    return false;
                }
            }
        } else {
            for (GenericStack stack : stacks) {
                if (stack != null) {
                    // upper bound for the multiplied amount, scaled by the key's units
                    var maxAmount = 0xfffffffeL * stack.what().getAmountPerUnit();
                    if (stack.amount() * multiplier > maxAmount) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Any id other than "multiplication", null included, yields DIVISION.
     */
    public static ChangedButtonAction getValue(String id) {
        return Objects.equals(id, "multiplication") ? MULTIPLICATION : DIVISION;
    }

    public String getId() {
        return id;
    }
}
