/*
 * Holds one configured target stack and one stock stack of an AE2 key, and tells callers how much
 * more is needed (requestStack) and how much is surplus (exceedStack). Three inner views,
 * ItemSlot, FluidSlot and ChemicalSlot, read and write the outer stock field directly. Each view
 * shows the stock only when its key is of the view's own kind and refuses all insertion, so the
 * stock grows only through addStack or setStock. Every real change runs onContentsChanged, which
 * calls the callbacks of all three views. setConfig caps the target at a per-kind limit, and
 * serializeNBT stores config, stock and limits, with an empty compound standing for null.
 */
package dev.belnoza.next.extendedmbd.common.inventory.slot;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import com.lowdragmc.lowdraglib2.misc.IFluidHandlerModifiable;
import com.lowdragmc.lowdraglib2.syncdata.IContentChangeAware;

import dev.belnoza.next.extendedmbd.common.api.ae.IConfigurableSlot;
import dev.belnoza.next.extendedmbd.common.utils.AEUtils;
import dev.belnoza.next.extendedmbd.common.utils.MBMath;

import lombok.Getter;
import lombok.Setter;

import me.ramidzkh.mekae2.ae2.MekanismKey;

import mekanism.api.Action;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.IFluidTank;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InputInterfaceSlot implements IConfigurableSlot {
    /**
     * Capacity reported by FluidSlot, narrowed to int with saturatedCast.
     */
    protected long capacityFluid = 0;

    public void setCapacityFluid(long capacityFluid) {
        this.capacityFluid = capacityFluid;
    }

    public long getCapacityFluid() {
        return capacityFluid;
    }

    /**
     * Reported by ChemicalSlot as the capacity of any tank index.
     */
    protected long capacityChemical = 0;

    public void setCapacityChemical(long capacityChemical) {
        this.capacityChemical = capacityChemical;
    }

    public long getCapacityChemical() {
        return capacityChemical;
    }

    protected static final String CONFIG_TAG = "config";
    protected static final String STOCK_TAG = "stock";
    protected static final String LIMIT_TAG = "limits";

    /**
     * Target stack; null means nothing is wanted.
     */
    protected @Nullable GenericStack config;
    /**
     * Current contents; requestStack and exceedStack reset it to null once its amount reaches zero
     * or below.
     */
    protected @Nullable GenericStack stock;

    public ItemSlot itemSlot;
    public FluidSlot fluidSlot;
    public ChemicalSlot chemicalSlot;
    /**
     * Highest amounts setConfig allows for each kind. All three start at 1 and are saved under the
     * limits tag.
     */
    public long itemLimit = 1L;
    public long fluidLimit = 1L;
    public long chemicalLimit = 1L;

    public InputInterfaceSlot() {
        this(null, null);
    }

    public InputInterfaceSlot(@Nullable GenericStack config, @Nullable GenericStack stock) {
        this.config = config;
        this.stock = stock;
        this.itemSlot = new ItemSlot();
        this.fluidSlot = new FluidSlot();
        this.chemicalSlot = new ChemicalSlot();
    }

    @Override
    public long getItemLimit() {
        return itemLimit;
    }

    @Override
    public long getFluidLimit() {
        return fluidLimit;
    }

    @Override
    public long getChemicalLimit() {
        return chemicalLimit;
    }

    /**
     * Affects only later setConfig calls; a config that is already set is not re-capped.
     */
    public void setLimit(long itemLimit, long fluidLimit, long chemicalLimit) {
        this.itemLimit = itemLimit;
        this.fluidLimit = fluidLimit;
        this.chemicalLimit = chemicalLimit;
    }

    /**
     * Use this method to add a stack to the stock of this slot.
     */
    public void addStack(GenericStack generic) {
        // With no stock the given stack is taken as is; otherwise the two are combined by
        // GenericStack.sum.
        if (stock == null) {
            stock = generic;
        } else {
            stock = GenericStack.sum(stock, generic);
        }

        onContentsChanged();
    }

    /**
     * Use this method to extract a stack from the stock of this slot.
     */
    public void extract(AEKey key, long amount) {
        // Only the class of the key picks the view, and that view then takes from whatever stock
        // of its own kind is held. Item and fluid amounts pass through saturatedCast for the
        // int-based calls, chemical amounts stay long, and any other key type is ignored.
        if (key instanceof AEItemKey) {
            itemSlot.extractItem(0, MBMath.saturatedCast(amount), false);
        } else if (key instanceof AEFluidKey) {
            fluidSlot.drain(MBMath.saturatedCast(amount), IFluidHandler.FluidAction.EXECUTE);
        } else if (key instanceof MekanismKey) {
            chemicalSlot.extractChemical(0, amount, Action.EXECUTE);
        }
    }

    /**
     * This method is called to check the "remaining" slots in this slot.
     *
     * @return the amount of the stack that can be added to this slot.
     */
    public @Nullable GenericStack requestStack() {
        // Clears a drained stock first, so an emptied slot asks for the full config again.
        if (stock != null && stock.amount() <= 0) {
            stock = null;
        }

        // Nothing is requested when there is no target or the stock holds a different key.
        if (config == null || (stock != null && !config.what().matches(stock))) {
            return null;
        }

        if (stock == null) {
            return copy(config);
        }

        // Example with config 64 and stock 40: 24 is requested. A stock of exactly 64 gives a
        // stack of amount 0 rather than null, and a stock above 64 gives null.
        return stock.amount() <= config.amount()
                ? copy(config, config.amount() - stock.amount())
                : null;
    }

    /**
     * This method is called to check the "excess" stock of this slot.
     *
     * @return the amount of the stock that is in excess of the configuration.
     */
    public @Nullable GenericStack exceedStack() {
        if (stock != null && stock.amount() <= 0) {
            stock = null;
        }

        // Without a config, the whole stock is surplus.
        if (config == null && stock != null) {
            return copy(stock);
        }

        if (config != null && stock != null) {
            // Example with config 64 and stock 100 of the same key: 36 is surplus. A different key
            // makes the whole stock surplus.
            if (config.what().matches(stock) && config.amount() < stock.amount()) {
                return copy(stock, stock.amount() - config.amount());
            } else if (!config.what().matches(stock)) {
                return copy(stock);
            }
        }

        return null;
    }

    @Override
    public @Nullable GenericStack getConfig() {
        return config;
    }

    @Override
    public @Nullable GenericStack getStock() {
        return stock;
    }

    @Override
    public void setConfig(@Nullable GenericStack config) {
        // Only the amount is capped, by kind: chemicals to chemicalLimit, fluids to fluidLimit,
        // and anything isLiquid rejects to itemLimit. With the default itemLimit of 1, an item
        // config of 64 becomes 1. Null passes through, and no change callback runs here.
        if (AEUtils.isChemical(config) && config.amount() > chemicalLimit) {
            config = new GenericStack(config.what(), chemicalLimit);
        } else if (AEUtils.isFluid(config) && config.amount() > fluidLimit) {
            config = new GenericStack(config.what(), fluidLimit);
        } else if (config != null && !(AEUtils.isLiquid(config)) && config.amount() > itemLimit) {
            config = new GenericStack(config.what(), itemLimit);
        }

        this.config = config;
    }

    @Override
    public void setStock(@Nullable GenericStack stock) {
        // Callbacks fire only on a real change; both null, or an equal stack, returns early.
        if (this.stock == null && stock == null) {
            // Nothing to change.
            return;
        } else if (stock == null) {
            this.stock = null;
        } else if (stock.equals(this.stock)) {
            // Nothing to change.
            return;
        } else {
            this.stock = stock;
        }

        onContentsChanged();
    }

    public CompoundTag serializeNBT(@NotNull HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();

        // A null stack is written as an empty compound, so both keys are always present and
        // deserializeNBT can map them back to null.
        if (config != null) {
            var compoundConfig = GenericStack.writeTag(registries, config);
            tag.put(CONFIG_TAG, compoundConfig);
        } else {
            tag.put(CONFIG_TAG, new CompoundTag());
        }

        if (stock != null) {
            var compoundStock = GenericStack.writeTag(registries, stock);
            tag.put(STOCK_TAG, compoundStock);
        } else {
            tag.put(STOCK_TAG, new CompoundTag());
        }

        CompoundTag limits = new CompoundTag();
        limits.putLong("itemLimit", itemLimit);
        limits.putLong("fluidLimit", fluidLimit);
        limits.putLong("chemicalLimit", chemicalLimit);
        tag.put(LIMIT_TAG, limits);

        return tag;
    }

    public void deserializeNBT(@NotNull HolderLookup.Provider registries, @NotNull CompoundTag nbt) {
        // Keys absent from nbt leave the current values untouched, and an empty compound restores
        // null.
        if (nbt.contains(CONFIG_TAG)) {
            var compoundConfig = nbt.getCompound(CONFIG_TAG);
            this.config = compoundConfig.equals(new CompoundTag()) ? null : GenericStack.readTag(registries, compoundConfig);
        }

        if (nbt.contains(STOCK_TAG)) {
            var compoundStock = nbt.getCompound(STOCK_TAG);
            this.stock = compoundStock.equals(new CompoundTag()) ? null : GenericStack.readTag(registries, compoundStock);
        }

        if (nbt.contains(LIMIT_TAG)) {
            var limits = nbt.getCompound(LIMIT_TAG);
            // A limits tag missing one of these keys sets that limit to 0, since
            // CompoundTag.getLong returns 0 for a missing key.
            this.itemLimit = limits.getLong("itemLimit");
            this.fluidLimit = limits.getLong("fluidLimit");
            this.chemicalLimit = limits.getLong("chemicalLimit");
        }
    }

    /**
     * Fans out to all three views, so a listener on any one view hears about every change,
     * whatever the stock's kind.
     */
    public void onContentsChanged() {
        itemSlot.onContentsChanged.run();
        fluidSlot.onContentsChanged.run();
        chemicalSlot.onContentsChanged.run();
    }

    @Override
    public InputInterfaceSlot copy() {
        // Only config and stock are copied; the copy starts with limits of 1, capacities of 0, and
        // fresh views with no-op callbacks.
        return new InputInterfaceSlot(config == null ? null : copy(config), stock == null ? null : copy(stock));
    }

    public static GenericStack copy(GenericStack stack) {
        return new GenericStack(stack.what(), stack.amount());
    }

    public static GenericStack copy(GenericStack stack, long amount) {
        return new GenericStack(stack.what(), amount);
    }

    /**
     * Item view of the stock with the single slot 0; it never accepts items and only extracts.
     */
    public class ItemSlot implements IContentChangeAware, IItemHandlerModifiable {
        @Setter @Getter
        protected Runnable onContentsChanged = () -> {};

        @Override
        public int getSlots() {
            return 1;
        }

        @Override
        public @NotNull ItemStack getStackInSlot(int slot) {
            // Empty unless the stock holds an item key; the amount is narrowed with saturatedCast.
            if (slot != 0 || stock == null) {
                return ItemStack.EMPTY;
            }

            return stock.what() instanceof AEItemKey itemKey
                    ? itemKey.toStack(MBMath.saturatedCast(stock.amount())) : ItemStack.EMPTY;
        }

        @Override
        public void setStackInSlot(int slot, @NotNull ItemStack stack) {
            // Needs an existing stock because its key is reused and only the count comes from the
            // given stack. Only the ItemStack.EMPTY instance itself clears the stock.
            if (slot != 0 || stock == null) return;
            if (stack == ItemStack.EMPTY) {
                InputInterfaceSlot.this.setStock(null);
            } else {
                InputInterfaceSlot.this.setStock(new GenericStack(stock.what(), stack.getCount()));
            }
        }

        /**
         * Returning the whole stack means nothing was inserted.
         */
        @Override
        public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            return stack;
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int maxCount, boolean simulate) {
            if (slot != 0 || stock == null) {
                return ItemStack.EMPTY;
            }

            // Example with a stock of 100 and maxCount 64: 64 is returned and, when not
            // simulating, the stock drops to 36; at 0 it becomes null.
            var can = (int) Math.min(stock.amount(), maxCount);

            if (stock.what() instanceof AEItemKey itemKey) {
                var result = itemKey.toStack(can);

                if (!simulate) {
                    stock = InputInterfaceSlot.copy(stock, stock.amount() - can);

                    if (stock.amount() == 0) {
                        stock = null;
                    }

                    InputInterfaceSlot.this.onContentsChanged();
                }

                return result;
            }
            return ItemStack.EMPTY;
        }

        @Override
        public int getSlotLimit(int slot) {
            return Integer.MAX_VALUE;
        }

        /**
         * Refuses every item, in line with insertItem.
         */
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return false;
        }
    }

    /**
     * Fluid view of the stock that only drains: fill returns 0 and no fluid is valid.
     */
    public class FluidSlot implements IFluidTank, IFluidHandlerModifiable, IContentChangeAware {
        @Setter @Getter
        protected Runnable onContentsChanged = () -> {};

        @Override
        public @NotNull FluidStack getFluidInTank(int tank) {
            return getFluid();
        }

        /**
         * Reports 0 tanks, while getFluidInTank and getTankCapacity ignore the index and answer
         * for the single stock.
         */
        @Override
        public int getTanks() {
            return 0;
        }

        @Override
        public void setFluidInTank(int tank, FluidStack fluidStack) {
            // Keeps the stock's key and takes only the amount; only the FluidStack.EMPTY instance
            // clears the stock.
            if (tank != 0 || stock == null) return;
            if (fluidStack == FluidStack.EMPTY) {
                InputInterfaceSlot.this.setStock(null);
            } else {
                InputInterfaceSlot.this.setStock(new GenericStack(stock.what(), fluidStack.getAmount()));
            }
        }

        @Override
        public int getTankCapacity(int tank) {
            return getCapacity();
        }

        @Override
        public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
            return false;
        }

        @Override
        public boolean isFluidValid(@NotNull FluidStack stack) {
            return false;
        }

        @Override
        public boolean supportsFill(int tank) {
            return false;
        }

        @Override
        public boolean supportsDrain(int tank) {
            // Draining is offered only for index 0.
            return tank == 0;
        }

        @Override
        public int fill(@NotNull FluidStack resource, @NotNull FluidAction action) {
            return 0;
        }

        @Override
        public int getCapacity() {
            return MBMath.saturatedCast(capacityFluid);
        }

        @Override
        public @NotNull FluidStack getFluid() {
            return stock != null && stock.what() instanceof AEFluidKey fluidKey ? fluidKey.toStack(MBMath.saturatedCast(stock.amount())) : FluidStack.EMPTY;
        }

        @Override
        public int getFluidAmount() {
            return getFluid().getAmount();
        }

        /**
         * Follows the same steps as ItemSlot.extractItem: take the smaller of the stock and
         * maxDrain, and when executing keep the rest, null it at 0 and notify.
         */
        public @NotNull FluidStack drain(int maxDrain, @NotNull FluidAction action) {
            if (stock != null && stock.what() instanceof AEFluidKey fluidKey) {
                var can = (int) Math.min(stock.amount(), maxDrain);
                var result = fluidKey.toStack(can);

                if (action.execute()) {
                    stock = new GenericStack(stock.what(), stock.amount() - can);

                    if (stock.amount() == 0) {
                        stock = null;
                    }

                    InputInterfaceSlot.this.onContentsChanged();
                }

                return result;
            }

            return FluidStack.EMPTY;
        }

        /**
         * Drains only when FluidStack.isSameFluid matches the requested fluid to the stored one;
         * the amount then goes through drain(int, action).
         */
        public @NotNull FluidStack drain(@NotNull FluidStack resource, @NotNull FluidAction action) {
            var currentStock = getFluid();

            if (!FluidStack.isSameFluid(currentStock, resource)) {
                return FluidStack.EMPTY;
            }

            return drain(resource.getAmount(), action);
        }
    }

    /**
     * Chemical view of the stock that only extracts and keeps amounts as long. It reports 0 tanks
     * while its per-tank methods ignore the index.
     */
    public class ChemicalSlot implements IContentChangeAware, IChemicalHandler {

        @Setter @Getter
        protected Runnable onContentsChanged = () -> {};

        @Override
        public int getChemicalTanks() {
            return 0;
        }

        @Override
        public @NotNull ChemicalStack getChemicalInTank(int tank) {
            return getChemical();
        }

        public ChemicalStack getChemical() {
            return stock != null && stock.what() instanceof MekanismKey mekanismKey
                    ? mekanismKey.withAmount(stock.amount())
                    : ChemicalStack.EMPTY;
        }

        @Override
        public void setChemicalInTank(int tank, @NotNull ChemicalStack stack) {
            // Like the other views, it keeps the stock's key, and only the ChemicalStack.EMPTY
            // instance clears the stock.
            if (tank != 0 || stock == null) return;
            if (stack == ChemicalStack.EMPTY) {
                InputInterfaceSlot.this.setStock(null);
            } else {
                InputInterfaceSlot.this.setStock(new GenericStack(stock.what(), stack.getAmount()));
            }
        }

        @Override
        public long getChemicalTankCapacity(int tank) {
            return capacityChemical;
        }

        @Override
        public boolean isValid(int tank, @NotNull ChemicalStack stack) {
            return false;
        }

        @Override
        public @NotNull ChemicalStack insertChemical(int tank, @NotNull ChemicalStack stack, @NotNull Action action) {
            return stack;
        }

        @Override
        public @NotNull ChemicalStack extractChemical(int tank, long amount, @NotNull Action action) {
            // The tank index is ignored.
            return drainChemical(amount, action);
        }

        public @NotNull ChemicalStack drainChemical(long amount, @NotNull Action action) {
            if (stock != null && stock.what() instanceof MekanismKey key) {
                // Example with a stock of 500 and 200 asked: 200 is returned, and on execute 300
                // stays; no int narrowing is needed here.
                var can = Math.min(stock.amount(), amount);
                var result = key.withAmount(can);

                if (action.execute()) {
                    stock = new GenericStack(stock.what(), stock.amount() - can);

                    if (stock.amount() == 0) {
                        stock = null;
                    }

                    InputInterfaceSlot.this.onContentsChanged();
                }

                return result;
            }

            return ChemicalStack.EMPTY;
        }
    }
}
