// Stand-in for Multiblocked2's FluidHandlerList: several fluid handlers seen as one.
package com.lowdragmc.mbd2.common.trait.fluid;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidHandlerList implements IFluidHandler {
  public final IFluidHandler[] handlers;

  public FluidHandlerList(IFluidHandler[] handlers) { this.handlers = handlers; }

  private int[] locate(int tank) {
    for (int i = 0; i < handlers.length; i++) {
      if (tank < handlers[i].getTanks()) return new int[] {i, tank};
      tank -= handlers[i].getTanks();
    }
    return null;
  }

  @Override public int getTanks() {
    int tanks = 0;
    for (IFluidHandler handler : handlers) tanks += handler.getTanks();
    return tanks;
  }

  @Override public FluidStack getFluidInTank(int tank) {
    int[] at = locate(tank);
    return at == null ? FluidStack.EMPTY : handlers[at[0]].getFluidInTank(at[1]);
  }

  @Override public int getTankCapacity(int tank) {
    int[] at = locate(tank);
    return at == null ? 0 : handlers[at[0]].getTankCapacity(at[1]);
  }

  @Override public boolean isFluidValid(int tank, FluidStack stack) {
    int[] at = locate(tank);
    return at != null && handlers[at[0]].isFluidValid(at[1], stack);
  }

  @Override public int fill(FluidStack resource, FluidAction action) {
    int filled = 0;
    for (IFluidHandler handler : handlers) {
      if (filled >= resource.getAmount()) break;
      filled += handler.fill(resource.copyWithAmount(resource.getAmount() - filled), action);
    }
    return filled;
  }

  @Override public FluidStack drain(FluidStack resource, FluidAction action) {
    int drained = 0;
    for (IFluidHandler handler : handlers) {
      if (drained >= resource.getAmount()) break;
      drained += handler.drain(resource.copyWithAmount(resource.getAmount() - drained), action).getAmount();
    }
    return drained == 0 ? FluidStack.EMPTY : resource.copyWithAmount(drained);
  }

  @Override public FluidStack drain(int maxDrain, FluidAction action) {
    for (IFluidHandler handler : handlers) {
      FluidStack drained = handler.drain(maxDrain, action);
      if (!drained.isEmpty()) return drained;
    }
    return FluidStack.EMPTY;
  }
}
