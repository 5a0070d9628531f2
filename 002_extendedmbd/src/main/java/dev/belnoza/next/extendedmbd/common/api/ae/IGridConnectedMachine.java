package dev.belnoza.next.extendedmbd.common.api.ae;

import appeng.api.networking.IManagedGridNode;
import appeng.me.helpers.IGridConnectedBlockEntity;

import com.lowdragmc.mbd2.common.machine.MBDMachine;

/**
 * A machine trait that is a grid-connected host: it owns a managed node, keeps an online flag and
 * syncs with the grid every getUpdateMe() ticks.
 */
public interface IGridConnectedMachine extends IGridConnectedBlockEntity {
    @Override
    IManagedGridNode getMainNode();

    boolean isOnline();

    void setOnline(boolean online);

    MBDMachine self();

    default int getUpdateMe() {
        return 40;
    }

    default boolean shouldSyncME() {
        return self().getOffsetTimer() % getUpdateMe() == 0;
    }

    /**
     * Refreshes the online flag from the node and returns it.
     */
    default boolean updateMEStatus() {
        var node = getMainNode();
        setOnline(node != null && node.isOnline() && node.isPowered());
        return isOnline();
    }

    @Override
    default void saveChanges() {
        self().markDirty();
    }

    default void setCustomName(String customName) {
    }

    default void changePatterns(int change, ChangedButtonAction action) {
    }
}
