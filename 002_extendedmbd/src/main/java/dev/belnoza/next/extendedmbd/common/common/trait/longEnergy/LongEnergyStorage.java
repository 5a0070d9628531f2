/*
 * Long energy buffer that reports its changes and saves its state as NBT. Each of the four long
 * transfer overrides defers to LEStorage and runs onContentsChanged when the returned amount is
 * positive, whether or not the call was a simulation. The four fields are saved nested under
 * energyTag and restored only when that key is present.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.longEnergy;

import com.lowdragmc.lowdraglib2.syncdata.IContentChangeAware;

import dev.belnoza.next.extendedmbd.common.api.longenergy.LEStorage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;

import org.jetbrains.annotations.NotNull;

public class LongEnergyStorage extends LEStorage implements INBTSerializable<CompoundTag>, IContentChangeAware {
    /**
     * Defaults to doing nothing, so a storage with no listener set, such as one made by copy,
     * changes without notifying anyone.
     */
    public Runnable onContentsChanged = () -> {};

    @Override
    public CompoundTag serializeNBT(@NotNull HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        CompoundTag energyTag = new CompoundTag();
        energyTag.putLong("energy", this.energy);
        energyTag.putLong("capacity", this.capacity);
        energyTag.putLong("maxExtract", this.maxExtract);
        energyTag.putLong("maxReceive", this.maxReceive);
        tag.put("energyTag", energyTag);
        return tag;
    }

    @Override
    public long extractEnergyL(long maxExtract, boolean simulate) {
        long extracted = super.extractEnergyL(maxExtract, simulate);
        if (extracted > 0) {
            onContentsChanged.run();
        }
        return extracted;
    }

    public void setOnContentsChanged(Runnable onContentsChanged) {
        this.onContentsChanged = onContentsChanged;
    }

    /**
     * One value covers both directions, and listeners are notified even when the value did not
     * change.
     */
    public void setTransfer(long transfer) {
        this.setMaxReceive(transfer);
        this.setMaxExtract(transfer);
        onContentsChanged.run();
    }

    @Override
    public long receiveEnergyL(long maxReceive, boolean simulate) {
        long received = super.receiveEnergyL(maxReceive, simulate);
        if (received > 0) {
            onContentsChanged.run();
        }
        return received;
    }

    @Override
    public long extractEnergyLStorage(long maxExtract, boolean simulate) {
        long extracted = super.extractEnergyLStorage(maxExtract, simulate);
        if (extracted > 0) {
            onContentsChanged.run();
        }
        return extracted;
    }

    public Runnable getOnContentsChanged() {
        return onContentsChanged;
    }

    public LongEnergyStorage(long capacity, long energy, long maxReceive, long maxExtract) {
        super(capacity, energy, maxReceive, maxExtract);
    }

    /**
     * Copies the four numbers but not the listener.
     */
    public LongEnergyStorage copy(){
        return new LongEnergyStorage(capacity, energy, maxReceive, maxExtract);
    }

    @Override
    public long receiveEnergyLStorage(long maxReceive, boolean simulate) {
        long received = super.receiveEnergyLStorage(maxReceive, simulate);
        if (received > 0) {
            onContentsChanged.run();
        }
        return received;
    }

    @Override
    public void deserializeNBT(@NotNull HolderLookup.Provider provider, CompoundTag tag) {
        // A tag without energyTag leaves every field as it was and fires no notification.
        if (tag.contains("energyTag")) {
            CompoundTag energyTag = tag.getCompound("energyTag");
            this.energy = energyTag.getLong("energy");
            this.capacity = energyTag.getLong("capacity");
            this.maxExtract = energyTag.getLong("maxExtract");
            this.maxReceive = energyTag.getLong("maxReceive");
            onContentsChanged.run();
        }
    }
}
