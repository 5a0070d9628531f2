package dev.belnoza.next.extendedmbd.common.api.longenergy;

import com.brandon3055.brandonscore.api.power.IOPStorage;

import net.neoforged.neoforge.energy.IEnergyStorage;

import sonar.fluxnetworks.api.energy.IFNEnergyStorage;

public interface ILongEnergyStorage extends IEnergyStorage, IOPStorage, IFNEnergyStorage {
    @Override
    default int extractEnergy(int i, boolean b) {
        return (int) Math.min(extractEnergyL(i, b), Integer.MAX_VALUE);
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
        return (int) Math.min(getEnergyStoredL(), Integer.MAX_VALUE);
    }

    default long modifyEnergyStored(long l) {
        return l;
    }

    default long extractOP(long l, boolean b) {
        return extractEnergyL(l, b);
    }

    @Override
    long extractEnergyL(long l, boolean b);

    @Override
    default int receiveEnergy(int i, boolean b) {
        return (int) Math.min(receiveEnergyL(i, b), Integer.MAX_VALUE);
    }

    default long receiveOP(long l, boolean b) {
        return receiveEnergyL(l, b);
    }

    long getEnergyStoredL();

    long getMaxEnergyStoredL();

    @Override
    long receiveEnergyL(long l, boolean b);
}
