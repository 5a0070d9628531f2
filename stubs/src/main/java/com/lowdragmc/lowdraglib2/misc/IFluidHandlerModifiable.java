// Stand-in for LDLib2's IFluidHandlerModifiable: a fluid handler whose tanks can be set directly.
package com.lowdragmc.lowdraglib2.misc;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public interface IFluidHandlerModifiable extends IFluidHandler {
  void setFluidInTank(int tank, FluidStack stack);

  default boolean supportsFill(int tank) { return true; }

  default boolean supportsDrain(int tank) { return true; }
}
