// Stand-in for NeoForge's FluidUtil: the fluid an item holds.
package net.neoforged.neoforge.fluids;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public final class FluidUtil {
  private FluidUtil() {}

  /** The fluid in the first tank of the item's fluid handler, if it has one. */
  public static Optional<FluidStack> getFluidContained(ItemStack container) {
    var handler = container.getCapability(net.neoforged.neoforge.capabilities.Capabilities.FluidHandler.ITEM);
    return handler == null || handler.getTanks() == 0 ? Optional.empty() : Optional.of(handler.getFluidInTank(0).copy());
  }
}
