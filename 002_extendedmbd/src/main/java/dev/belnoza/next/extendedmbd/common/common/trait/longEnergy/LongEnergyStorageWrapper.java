/*
 * Adapts a LongEnergyStorage to one IO direction. Receiving works only for IN or BOTH and
 * extracting only for OUT or BOTH. A call in a blocked direction returns 0 without reaching the
 * storage, while capacity and stored energy pass straight through.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.longEnergy;

import com.lowdragmc.mbd2.api.capability.recipe.IO;

import dev.belnoza.next.extendedmbd.common.api.longenergy.ILongEnergyStorage;

public record LongEnergyStorageWrapper(
        LongEnergyStorage storage, IO io, long maxReceive, long maxExtract
) implements ILongEnergyStorage {
    @Override
    public boolean canReceive() {
        return io == IO.IN || io == IO.BOTH;
    }

    @Override
    public long getMaxEnergyStoredL() {
        return storage.getMaxEnergyStoredL();
    }

    @Override
    public long receiveEnergyL(long toReceive, boolean simulate) {
        if (!(io == IO.IN || io == IO.BOTH)) return 0;
        // The request is clamped to the wrapped storage's own per-call receive limit: with a limit
        // of 1000 and a request of 5000, only 1000 is offered.
        return storage.receiveEnergyL(Math.min(storage.getMaxReceive(), toReceive), simulate);
    }

    @Override
    public boolean canExtract() {
        return io == IO.OUT || io == IO.BOTH;
    }

    @Override
    public long extractEnergyL(long toExtract, boolean simulate) {
        if (!(io == IO.OUT || io == IO.BOTH)) return 0;
        // Extraction is clamped the same way, by the storage's per-call extract limit.
        return storage.extractEnergyL(Math.min(storage.getMaxExtract(), toExtract), simulate);
    }

    @Override
    public long getEnergyStoredL() {
        return storage.getEnergyStoredL();
    }
}
