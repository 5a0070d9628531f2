/*
 * Bridges one long-valued energy store to three APIs at once: NeoForge's int-based energy,
 * Brandon's Core OP storage and Flux Networks energy. An implementer supplies the four long-valued
 * methods plus canExtract and canReceive. The int methods forward to their long versions and clamp
 * the result to Integer.MAX_VALUE, while the OP methods forward unchanged, so every view reads and
 * moves the same stored amount.
 */
package dev.belnoza.next.extendedmbd.common.api.longenergy;

import com.brandon3055.brandonscore.api.power.IOPStorage;

import net.neoforged.neoforge.energy.IEnergyStorage;

import sonar.fluxnetworks.api.energy.IFNEnergyStorage;

public interface ILongEnergyStorage extends IEnergyStorage, IOPStorage, IFNEnergyStorage {
    @Override
    default int extractEnergy(int toExtract, boolean simulate) {
        // The int argument widens to long without loss, and only the result is clamped: an extract
        // of 2147483647 that returns 2147483647 stays exact, and larger long results cap there.
        return (int) Math.min(extractEnergyL(toExtract, simulate), Integer.MAX_VALUE);
    }

    default int getMaxEnergyStored() {
        return (int) Math.min(getMaxEnergyStoredL(), Integer.MAX_VALUE);
    }

    default long getOPStored() {
        return getEnergyStoredL();
    }

    @Override
    boolean canExtract();

    @Override
    boolean canReceive();

    default long getMaxOPStored() {
        return getMaxEnergyStoredL();
    }

    @Override
    default int getEnergyStored() {
        // With 5,000,000,000 stored, this reports 2147483647, while getOPStored still returns the
        // full 5,000,000,000.
        return (int) Math.min(getEnergyStoredL(), Integer.MAX_VALUE);
    }

    default long modifyEnergyStored(long amount) {
        return amount;
    }

    default long extractOP(long maxExtract, boolean simulate) {
        return extractEnergyL(maxExtract, simulate);
    }

    @Override
    long extractEnergyL(long maxExtract, boolean simulate);

    @Override
    default int receiveEnergy(int toReceive, boolean simulate) {
        return (int) Math.min(receiveEnergyL(toReceive, simulate), Integer.MAX_VALUE);
    }

    default long receiveOP(long maxReceive, boolean simulate) {
        return receiveEnergyL(maxReceive, simulate);
    }

    long getEnergyStoredL();

    long getMaxEnergyStoredL();

    @Override
    long receiveEnergyL(long maxReceive, boolean simulate);
}
