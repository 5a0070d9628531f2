/*
 * Stores output as a nullable array of AE2 GenericStack, where a null entry is an empty slot, plus
 * one amount limit each for items, fluids and chemicals. Typed setters and getters convert item,
 * fluid and Mekanism chemical stacks to and from GenericStack. The typed insert methods all go
 * through insert, which fills slots in index order up to the limit for the key's type. When
 * validCountSlots is non-zero, it caps how many slots getSlots reports, and with it which slots
 * insert and the index checks reach. The change callback fires only after a real, non-simulated
 * insertion.
 */
package dev.belnoza.next.extendedmbd.common.inventory;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import com.lowdragmc.lowdraglib2.syncdata.IContentChangeAware;

import dev.belnoza.next.extendedmbd.common.utils.MBMath;

import lombok.Getter;
import lombok.Setter;

import me.ramidzkh.mekae2.ae2.MekanismKey;

import mekanism.api.chemical.ChemicalStack;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OutputInterfaceInv implements IContentChangeAware, INBTSerializable<CompoundTag> {
    /**
     * A no-op default lets onContentsChanged run before any callback is set.
     */
    protected Runnable onContentsChanged = () -> {};

    @Nullable
    @Getter
    protected GenericStack[] inventory;

    /**
     * Zero means the whole array is used; see getSlots.
     */
    int validCountSlots;

    @Getter
    @Setter
    public long itemLimit = 1;
    @Getter
    @Setter
    public long fluidLimit = 1;
    @Getter
    @Setter
    public long chemicalLimit = 1;

    public OutputInterfaceInv(int slots, long itemCap, long fluidCap, long chemicalCap) {
        inventory = new GenericStack[slots];
        // Every array entry starts as null, meaning empty.
        setLimit(itemCap, fluidCap, chemicalCap);
    }

    @Override
    public CompoundTag serializeNBT(@NotNull HolderLookup.Provider provider) {
        var tag = new CompoundTag();
        var inventoryTag = new CompoundTag();

        // The length is stored separately because empty slots are left out of the inventory tag,
        // and deserializeNBT needs the length to rebuild the array.
        tag.putInt("inventorySize", inventory.length);

        tag.put("inventory", inventoryTag);

        for (int i = 0; i < inventory.length; i++) {
            GenericStack stack = inventory[i];
            if (stack != null) {
                var stackTag = GenericStack.writeTag(provider, stack);
                inventoryTag.put("slot_" + i, stackTag);
            }
        }

        var limitsTag = new CompoundTag();
        limitsTag.putLong("itemLimit", itemLimit);
        limitsTag.putLong("fluidLimit", fluidLimit);
        limitsTag.putLong("chemicalLimit", chemicalLimit);

        tag.put("limits", limitsTag);
        return tag;
    }

    public OutputInterfaceInv copy() {
        var copy = new OutputInterfaceInv(inventory.length, itemLimit, fluidLimit, chemicalLimit);
        // The copy keeps the same slot cap, so getSlots agrees on both objects.
        copy.setValidCountSlots(validCountSlots);

        for (int i = 0; i < getSlots(); i++) {
            var oldStack = getGenericStackInSlot(i);

            if (oldStack == null) {
                // Null is assigned directly because setStackInSlot ignores null stacks.
                copy.getInventory()[i] = null;
            } else {
                // A fresh stack with the same key and amount is made for each filled slot.
                var newStack = new GenericStack(oldStack.what(), oldStack.amount());

                copy.setStackInSlot(i, newStack);
            }
        }

        return copy;
    }

    public void setOnContentsChanged(Runnable onContentsChanged) {
        this.onContentsChanged = onContentsChanged;
    }

    public void onContentsChanged() {
        this.onContentsChanged.run();
    }

    public Runnable getOnContentsChanged() {
        return onContentsChanged;
    }

    private long getLimit(AEKey what) {
        // Fluid keys use the fluid limit and Mekanism keys the chemical limit. Every other key,
        // items included, uses the item limit.
        return switch (what) {
            case AEFluidKey fluid -> getFluidLimit();
            case MekanismKey chemical -> getChemicalLimit();
            default -> getItemLimit();
        };
    }

    /**
     * Takes the amount out of the slot, and clears the slot once it drops to zero or below.
     */
    public void extractFromSlot(int slot, long amount) {
        // An out-of-range index or an empty slot is ignored. The stack is replaced rather than
        // changed, and no callback fires. For example, 10 minus 4 leaves 6, while 10 minus 12
        // empties the slot.
        if (checkIndex(slot)) {
            var stack = inventory[slot];
            if (stack != null) {
                long newAmount = stack.amount() - amount;
                inventory[slot] = newAmount <= 0 ? null : new GenericStack(stack.what(), newAmount);
            }
        }
    }

    public void setValidCountSlots(int validSlots) {
        this.validCountSlots = validSlots;
    }

    public ChemicalStack getChemicalInSlot(int index) {
        GenericStack stack = getGenericStackInSlot(index);
        // An empty slot gives ChemicalStack.EMPTY. A filled slot is assumed to hold a Mekanism
        // key, and its long amount is narrowed with MBMath.saturatedCast.
        if (stack == null) {
            return ChemicalStack.EMPTY;
        } else {
            return ((MekanismKey) stack.what())
                    .getStack()
                    .copyWithAmount(MBMath.saturatedCast(stack.amount()));
        }
    }

    public void setChemicalInSlot(int index, @NotNull ChemicalStack stack) {
        // An empty stack leaves the slot unchanged rather than clearing it.
        if (stack.isEmpty()) {
            return;
        }
        var what = MekanismKey.of(stack);
        if (what == null) return;

        setStackInSlot(index, new GenericStack(what, stack.getAmount()));
    }

    public void setStackInSlot(int slot, GenericStack stack) {
        // Null stacks are ignored, so this method cannot clear a slot. Writes do not fire the
        // change callback.
        if (stack == null || stack.what() == null) return;

        if (checkIndex(slot)) {
            inventory[slot] = stack;
        }
    }

    public void removeAll() {
        // All slots are cleared by replacing the array with a null-filled one of the same length,
        // without a callback.
        inventory = new GenericStack[inventory.length];
    }

    public boolean checkIndex(int slot) {
        // The upper bound is getSlots, so when validCountSlots is set, indices past it count as
        // invalid even if the array is larger.
        return slot >= 0 && slot < getSlots();
    }

    public GenericStack getGenericStackInSlot(int index) {
        if (!checkIndex(index)) {
            return null;
        }

        return inventory[index];
    }

    @Override
    public void deserializeNBT(@NotNull HolderLookup.Provider provider, CompoundTag tag) {
        // Both keys are needed to rebuild the array. Slots with no slot_ entry become empty.
        if (tag.contains("inventory") && tag.contains("inventorySize")) {
            int inventorySize = tag.getInt("inventorySize");
            this.inventory = new GenericStack[inventorySize];

            var inventoryTag = tag.getCompound("inventory");
            for (int i = 0; i < inventory.length; i++) {
                if (inventoryTag.contains("slot_" + i)) {
                    var stackTag = inventoryTag.getCompound("slot_" + i);
                    var stack = GenericStack.readTag(provider, stackTag);
                    inventory[i] = stack;
                } else {
                    inventory[i] = null;
                }
            }
        }

        // Limits are read on their own, even when no inventory was stored.
        if (tag.contains("limits")) {
            var limitsTag = tag.getCompound("limits");
            this.itemLimit = limitsTag.getLong("itemLimit");
            this.fluidLimit = limitsTag.getLong("fluidLimit");
            this.chemicalLimit = limitsTag.getLong("chemicalLimit");
        }
    }

    public int getSlots() {
        // For example, an array of 9 with validCountSlots 4 reports 4 slots, and validCountSlots 0
        // reports 9.
        return validCountSlots == 0 ? inventory.length : validCountSlots;
    }

    public void setItemInSlot(int index, @NotNull ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        var what = AEItemKey.of(stack);
        if (what == null) return;

        setStackInSlot(index, new GenericStack(what, stack.getCount()));
    }

    public void setLimit(long itemLimit, long fluidLimit, long chemicalLimit) {
        this.itemLimit = itemLimit;
        this.fluidLimit = fluidLimit;
        this.chemicalLimit = chemicalLimit;
    }

    /**
     * Returns the amount left over from insert. An empty stack returns 0.
     */
    public long insertFluid(FluidStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return 0L;
        } else {
            var what = AEFluidKey.of(stack);
            return what == null ? 0L : this.insert(new GenericStack(what, stack.getAmount()), simulate);
        }
    }

    public void setItemLimit(long itemLimit) {
        this.itemLimit = itemLimit;
    }

    public void setFluidInSlot(int index, @NotNull FluidStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        var what = AEFluidKey.of(stack);
        if (what == null) return;

        setStackInSlot(index, new GenericStack(what, stack.getAmount()));
    }

    public ItemStack getItemInSlot(int index) {
        GenericStack stack = getGenericStackInSlot(index);
        if (stack == null) {
            return ItemStack.EMPTY;
        } else {
            return ((AEItemKey) stack.what())
                    .toStack(MBMath.saturatedCast(stack.amount()));
        }
    }

    public long insertItem(ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return 0L;
        } else {
            var what = AEItemKey.of(stack);
            return what == null ? 0L : this.insert(new GenericStack(what, stack.getCount()), simulate);
        }
    }

    public long insertChemical(ChemicalStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return 0L;
        } else {
            var what = MekanismKey.of(stack);
            return what == null ? 0L : this.insert(new GenericStack(what, stack.getAmount()), simulate);
        }
    }

    public FluidStack getFluidInSlot(int index) {
        GenericStack stack = this.getGenericStackInSlot(index);
        if (stack == null) {
            return FluidStack.EMPTY;
        } else {
            return ((AEFluidKey) stack.what())
                    .toStack(MBMath.saturatedCast(stack.amount()));
        }
    }

    public void setChemicalLimit(long chemicalLimit) {
        this.chemicalLimit = chemicalLimit;
    }

    /**
     * Returns the amount that did not fit, so 0 means everything fit. A null or non-positive input
     * also returns 0.
     */
    public long insert(GenericStack what, boolean simulate) {
        if (what == null || what.amount() <= 0L) return 0L;

        AEKey whatKey = what.what();
        long limit = getLimit(whatKey);
        long inserted = 0L;
        long remaining = what.amount();

        // Slots are visited once in index order, and the loop stops early when nothing is left. An
        // empty slot takes up to the limit, and a slot with the same key is topped up to the
        // limit. For example, with a limit of 64, slot 0 holding 50 of the key and slot 1 empty,
        // inserting 100 adds 14 to slot 0 and 64 to slot 1, and returns 22.
        for (int i = 0; i < getSlots() && remaining > 0L; i++) {
            GenericStack stack = inventory[i];

            if (stack == null) {
                long toInsert = Math.min(remaining, limit);
                inserted += toInsert;
                remaining -= toInsert;

                // A simulated run computes the same leftover without changing any slot.
                if (!simulate) {
                    inventory[i] = new GenericStack(whatKey, toInsert);
                }
            } else {
                // Slots holding a different key, or already at the limit, are skipped.
                if (stack.what().equals(whatKey) && stack.amount() < limit) {
                    long canInsert = limit - stack.amount();
                    long toInsert = Math.min(remaining, canInsert);

                    inserted += toInsert;
                    remaining -= toInsert;

                    if (!simulate) {
                        inventory[i] = new GenericStack(whatKey, stack.amount() + toInsert);
                    }
                }
            }
        }

        // The callback fires once per real insertion that moved anything, and never during a
        // simulation.
        if (inserted > 0L && !simulate) {
            onContentsChanged();
        }

        return remaining;
    }
}
