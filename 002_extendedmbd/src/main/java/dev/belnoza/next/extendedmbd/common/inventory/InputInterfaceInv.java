/*
 * Holds a fixed array of InputInterfaceSlot, each with item, fluid and chemical sub-slots, a
 * configured GenericStack and per-type limits, and exposes the slots to AE configuration code. The
 * constructors fill the array from a slot factory and apply capacities and limits. The array
 * length is fixed from then on. changeConfigFromLimit clamps each slot's configured amount to the
 * limit for its key type. NBT stores the slots as an ordered list, which is read back by position
 * into the existing slot objects.
 */
package dev.belnoza.next.extendedmbd.common.inventory;

import appeng.api.stacks.GenericStack;

import dev.belnoza.next.extendedmbd.common.api.ae.IConfigurableInventory;
import dev.belnoza.next.extendedmbd.common.api.ae.IConfigurableSlot;
import dev.belnoza.next.extendedmbd.common.inventory.slot.InputInterfaceSlot;
import dev.belnoza.next.extendedmbd.common.utils.AEUtils;
import dev.belnoza.next.extendedmbd.common.utils.MBMath;

import java.util.function.Supplier;

import lombok.Getter;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

import org.jetbrains.annotations.NotNull;

public class InputInterfaceInv implements INBTSerializable<CompoundTag>, IConfigurableInventory {
    @Getter
    protected InputInterfaceSlot[] inventory;

    public InputInterfaceInv() {
        // Default is one slot, with an item cap of 64 and fluid and chemical caps of 16000.
        this(1, 64, 16000, 16000);
    }
    @Override
    public void deserializeNBT(@NotNull HolderLookup.Provider provider, @NotNull CompoundTag tag) {
        // With no inventory key the slots keep their state. List entry i goes to slot i, so the
        // tag must not hold more entries than there are slots.
        if (tag.contains("inventory"))  {
            var tags = tag.getList("inventory", Tag.TAG_COMPOUND);
            for (int i = 0; i < tags.size(); i++) {
                CompoundTag slotTag = tags.getCompound(i);
                inventory[i].deserializeNBT(provider, slotTag);
            }
        }
    }

    @Override
    public IConfigurableSlot getConfigurableSlot(int index) {
        return inventory[index];
    }

    public void setSlotLimit(long itemLimit, long fluidLimit, long chemicalLimit) {
        for (int i = 0; i < getSlots(); i++) {
            setSlotLimit(i, itemLimit, fluidLimit, chemicalLimit);
        }
    }

    public int getSlots() {
        return inventory.length;
    }

    public void notifyContentsChanged(int slot) {
        // Runs all three sub-slot callbacks. After setOnContentsChanged, all three hold the same
        // runnable, so it runs three times per call.
        inventory[slot].itemSlot.getOnContentsChanged().run();
        inventory[slot].fluidSlot.getOnContentsChanged().run();
        inventory[slot].chemicalSlot.getOnContentsChanged().run();
    }

    public InputInterfaceInv(int slots, long itemCap, long fluidCap, long chemicalCap) {
        this(slots, InputInterfaceSlot::new, itemCap, fluidCap, chemicalCap);
    }

    public InputInterfaceInv(int slots, Supplier<InputInterfaceSlot> slotFactory, long itemCap, long fluidCap, long chemicalCap) {
        inventory = new InputInterfaceSlot[slots];
        for (int i = 0; i < slots; i++) {
            inventory[i] = slotFactory.get();
            // Fluid and chemical capacities are set directly on the slot, while the item cap
            // reaches the slot only as its item limit through setSlotLimit.
            inventory[i].setCapacityFluid(fluidCap);
            inventory[i].setCapacityChemical(chemicalCap);
            setSlotLimit(i, itemCap, fluidCap, chemicalCap);
        }
    }

    public boolean isStocking() {
        return false;
    }

    public InputInterfaceInv copy() {
        // An empty inventory copies to another zero-slot inventory, because slot 0 below would not
        // exist.
        if (getSlots() == 0) return new InputInterfaceInv(0, 1, 1, 1);
        // The limits taken from slot 0 only size the new slots, and the loop then replaces every
        // slot with its own copy.
        var copy = new InputInterfaceInv(getSlots(), MBMath.saturatedCast(inventory[0].getItemLimit()), MBMath.saturatedCast(inventory[0].getFluidLimit()), inventory[0].getChemicalLimit());
        for (int slot = 0; slot < getSlots(); slot++) {
            copy.inventory[slot] = inventory[slot].copy();
        }
        return copy;
    }

    public void changeConfigFromLimit() {
        for (int i = 0; i < getSlots(); i++) changeConfigFromLimit(i);
    }

    public void changeConfigFromLimit(int slot) {
        var config = inventory[slot].getConfig();
        if (config != null) {
            long newSize;
            // The chemical check comes before the fluid check, and any other key falls back to the
            // item limit. For example, a fluid config of 100 with a fluid limit of 64 becomes 64.
            if (AEUtils.isChemical(config)) {
                newSize = Math.min(config.amount(), inventory[slot].chemicalLimit);
            } else if (AEUtils.isFluid(config)) {
                newSize = Math.min(config.amount(), inventory[slot].fluidLimit);
            } else {
                newSize = Math.min(config.amount(), inventory[slot].itemLimit);
            }
            // A new config stack is set even when the amount did not change.
            inventory[slot].setConfig(new GenericStack(config.what(), newSize));
        }
    }

    public void setSlotLimit(int slot, long itemLimit, long fluidLimit, long chemicalLimit) {
        inventory[slot].setLimit(itemLimit, fluidLimit, chemicalLimit);
    }

    public void setOnContentsChanged(Runnable changed) {
        for (InputInterfaceSlot slot : inventory) {
            // One runnable is shared by every sub-slot of every slot.
            slot.itemSlot.setOnContentsChanged(changed);
            slot.fluidSlot.setOnContentsChanged(changed);
            slot.chemicalSlot.setOnContentsChanged(changed);
        }
    }

    @Override
    public CompoundTag serializeNBT(@NotNull HolderLookup.Provider provider) {
        var tag = new CompoundTag();
        var tags = new ListTag();
        // List order is slot order, which deserializeNBT relies on.
        for (InputInterfaceSlot slot : inventory) {
            tags.add(slot.serializeNBT(provider));
        }
        tag.put("inventory", tags);
        return tag;
    }

    @Override
    public int getConfigurableSlotCount() {
        return inventory.length;
    }
}
