/*
 * A trait with no state of its own. It only ties a machine to its ModifierDepositaryDefinition,
 * and getDefinition narrows the type so callers can read the modifier.
 */
package dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary;

import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.Trait;

public class ModifierDepositary extends Trait {
    @Override
    public ModifierDepositaryDefinition getDefinition() {
        return (ModifierDepositaryDefinition) super.getDefinition();
    }

    public ModifierDepositary(MBDMachine machine, ModifierDepositaryDefinition definition) {
        super(machine, definition);
    }
}
