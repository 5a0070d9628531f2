// Stand-in for EMI's FluidEmiStack: a fluid for EMI.
package dev.emi.emi.api.stack;
import net.minecraft.world.level.material.Fluid;

public class FluidEmiStack extends EmiStack {
    private final Fluid fluid;

    public FluidEmiStack(Fluid fluid) { this.fluid = fluid; this.amount = 1000; }

    @Override public Object getKey() { return fluid; }
}
