/*
 * Contract for a part linked to a multiblock controller, with connect, formed and disconnect hooks
 * and access to its traits.
 */
package dev.belnoza.next.extendedmbd.common.api;

import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.MBDMultiblockMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;

import java.util.List;

public interface IMultiblock {
    int checkStructure = 40;

    MBDMultiblockMachine getMultiblock();

    /**
     * True when the controller's offset timer is a multiple of 40, e.g. at 0, 40 or 80.
     */
    default boolean isCheck() {
        return getController().getOffsetTimer() % checkStructure == 0;
    }

    void connect();

    void formed();

    default boolean isFormed() {
        return (getMultiblock() != null && getController() != null && getMultiblock().isFormed());
    }

    void disconnect();

    List<ITrait> getAllTraits();

    MBDMachine getController();
}
