/*
 * Combines an array of long-valued energy storages into one storage. Capacity and stored energy
 * are the sums over all members, and each capability flag is true if any member has it. Receive
 * and extract work through the members in array order until the request is met.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.longEnergy;

import dev.belnoza.next.extendedmbd.common.api.longenergy.ILongEnergyStorage;

import java.util.Arrays;

public record LongEnergyStorageList(ILongEnergyStorage[] storages) implements ILongEnergyStorage {
    @Override
    public long getMaxEnergyStoredL() {
        // Each member's maximum is added to a long running total that starts at 0; an empty array
        // reports 0.
        return Arrays.stream(storages).reduce(0L, (i, j) -> i + j.getMaxEnergyStoredL(), Long::sum);
    }

    @Override
    public boolean canExtract() {
        return Arrays.stream(storages).anyMatch(ILongEnergyStorage::canExtract);
    }

    @Override
    public long receiveEnergyL(long toReceive, boolean simulate) {
        long received = 0;
        for (ILongEnergyStorage storage : storages) {
            // Each member is asked only for what is still missing: for a request of 100 where the
            // first member takes 60, the second is offered 40.
            received += storage.receiveEnergyL(toReceive - received, simulate);
            // Stops at the first member that completes the request, so later members are never
            // touched, even in a simulation.
            if (received >= toReceive) return received;
        }
        return received;
    }

    @Override
    public boolean canReceive() {
        return Arrays.stream(storages).anyMatch(ILongEnergyStorage::canReceive);
    }

    @Override
    public long extractEnergyL(long toExtract, boolean simulate) {
        long extracted = 0;
        for (ILongEnergyStorage storage : storages) {
            // Same remainder logic as receiving: asking 500 from members holding 200 and 400 takes
            // 200, then 300.
            extracted += storage.extractEnergyL(toExtract - extracted, simulate);
            if (extracted >= toExtract) return extracted;
        }
        return extracted;
    }

    @Override
    public long getEnergyStoredL() {
        return Arrays.stream(storages).reduce(0L, (i, j) -> i + j.getEnergyStoredL(), Long::sum);
    }
}
