/*
 * Stores energy as long values with a capacity and per-call transfer caps. The interface methods
 * cut each request to the cap and then defer to the storage methods, which move only what fits or
 * what is held. With simulate set, the amount is computed but energy stays as it was.
 */
package dev.belnoza.next.extendedmbd.common.api.longenergy;

/**
 * Long-valued energy store: the *L methods are limited by the transfer rates, the *LStorage
 * methods only by the stored energy and the free room.
 */
public class LEStorage implements ILongEnergyStorage {
    protected long energy;
    protected long capacity;
    protected long maxReceive;
    protected long maxExtract;

    public LEStorage(long capacity, long energy, long maxReceive, long maxExtract) {
        this.capacity = capacity;
        // Starting energy is clamped into 0..capacity: capacity 100 and energy 150 start at 100.
        this.energy = Math.max(0, Math.min(capacity, energy));
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
    }

    @Override
    public long receiveEnergyL(long maxReceive, boolean simulate) {
        // Worked example: maxReceive 50, request 80, capacity 100, energy 70. The cap gives
        // min(50, 80) = 50, and storage then takes min(30, 50) = 30.
        return canReceive() ? receiveEnergyLStorage(Math.min(this.maxReceive, maxReceive), simulate) : 0;
    }

    @Override
    public long extractEnergyL(long maxExtract, boolean simulate) {
        return canExtract() ? extractEnergyLStorage(Math.min(this.maxExtract, maxExtract), simulate) : 0;
    }

    public long receiveEnergyLStorage(long maxReceive, boolean simulate) {
        // max(0, ...) turns a negative request into 0. It also gives 0 when energy sits above
        // capacity.
        long received = Math.max(0, Math.min(capacity - energy, maxReceive));
        if (!simulate) energy += received;
        return received;
    }

    public long extractEnergyLStorage(long maxExtract, boolean simulate) {
        long extracted = Math.max(0, Math.min(energy, maxExtract));
        if (!simulate) energy -= extracted;
        return extracted;
    }

    @Override
    public long getEnergyStoredL() {
        return energy;
    }

    @Override
    public long getMaxEnergyStoredL() {
        return capacity;
    }

    @Override
    public boolean canExtract() {
        return maxExtract > 0;
    }

    @Override
    public boolean canReceive() {
        return maxReceive > 0;
    }

    public long getMaxReceive() {
        return maxReceive;
    }

    public long getMaxExtract() {
        return maxExtract;
    }

    public void setMaxReceive(long maxReceive) {
        this.maxReceive = maxReceive;
    }

    public void setMaxExtract(long maxExtract) {
        this.maxExtract = maxExtract;
    }

    /**
     * Sets only the capacity; stored energy is left as it was, even if that is now above it.
     */
    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    /**
     * Sets energy without clamping it to 0..capacity.
     */
    public void setEnergy(long energy) {
        this.energy = energy;
    }
}
