// Stand-in for LDLib2's FluidStorage: one fluid tank with a capacity and a filter.
package com.lowdragmc.lowdraglib2.misc;

import com.lowdragmc.lowdraglib2.syncdata.IContentChangeAware;
import java.util.function.Predicate;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.IFluidTank;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidStorage implements IFluidTank, IFluidHandler, IContentChangeAware {
  protected FluidStack fluid = FluidStack.EMPTY;
  protected int capacity;
  private Predicate<FluidStack> validator = stack -> true;
  private Runnable onContentsChanged = () -> {};

  public FluidStorage(int capacity) { this.capacity = capacity; }

  public FluidStorage(int capacity, Predicate<FluidStack> validator) {
    this(capacity);
    this.validator = validator;
  }

  @Override public Runnable getOnContentsChanged() { return onContentsChanged; }
  @Override public void setOnContentsChanged(Runnable onContentsChanged) { this.onContentsChanged = onContentsChanged; }

  public void setCapacity(int capacity) { this.capacity = capacity; }
  public void setFluid(FluidStack fluid) {
    this.fluid = fluid;
    onContentsChanged.run();
  }

  @Override public FluidStack getFluid() { return fluid; }
  @Override public int getFluidAmount() { return fluid.getAmount(); }
  @Override public int getCapacity() { return capacity; }
  @Override public boolean isFluidValid(FluidStack stack) { return validator.test(stack); }

  @Override public int getTanks() { return 1; }
  @Override public FluidStack getFluidInTank(int tank) { return fluid; }
  @Override public int getTankCapacity(int tank) { return capacity; }
  @Override public boolean isFluidValid(int tank, FluidStack stack) { return isFluidValid(stack); }

  @Override public int fill(FluidStack resource, FluidAction action) {
    if (resource.isEmpty() || !isFluidValid(resource)) return 0;
    if (!fluid.isEmpty() && !FluidStack.isSameFluidSameComponents(fluid, resource)) return 0;
    int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
    if (filled > 0 && action.execute()) {
      fluid = fluid.isEmpty() ? resource.copyWithAmount(filled) : fluid.copyWithAmount(fluid.getAmount() + filled);
      onContentsChanged.run();
    }
    return Math.max(0, filled);
  }

  @Override public FluidStack drain(FluidStack resource, FluidAction action) {
    if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(fluid, resource)) return FluidStack.EMPTY;
    return drain(resource.getAmount(), action);
  }

  @Override public FluidStack drain(int maxDrain, FluidAction action) {
    int drained = Math.min(fluid.getAmount(), maxDrain);
    if (drained <= 0) return FluidStack.EMPTY;
    FluidStack out = fluid.copyWithAmount(drained);
    if (action.execute()) {
      fluid = drained == fluid.getAmount() ? FluidStack.EMPTY : fluid.copyWithAmount(fluid.getAmount() - drained);
      onContentsChanged.run();
    }
    return out;
  }
}
