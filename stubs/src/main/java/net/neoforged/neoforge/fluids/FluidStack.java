// Stand-in for NeoForge's FluidStack: a fluid and an amount in millibuckets.
package net.neoforged.neoforge.fluids;

import java.util.Objects;
import net.minecraft.world.level.material.Fluid;

public final class FluidStack {
  public static final FluidStack EMPTY = new FluidStack((Fluid) null, 0);
  private final Fluid fluid;
  private int amount;

  public FluidStack(Fluid fluid, int amount) {
    this.fluid = fluid;
    this.amount = amount;
  }

  public FluidStack(FluidStack other, int amount) { this(other.fluid, amount); }

  /**
   * Null fluid or amount at most zero; NeoForge also counts the empty fluid as empty.
   */
  public boolean isEmpty() { return fluid == null || amount <= 0; }
  public Fluid getFluid() { return fluid; }
  public boolean is(Fluid other) { return !isEmpty() && fluid == other; }
  public int getAmount() { return isEmpty() ? 0 : amount; }
  public void setAmount(int amount) { this.amount = amount; }
  public void grow(int amount) { this.amount += amount; }
  public void shrink(int amount) { this.amount -= amount; }
  public FluidStack copy() { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }
  public FluidStack copyWithAmount(int amount) { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }

  public static boolean isSameFluid(FluidStack a, FluidStack b) { return a.getFluid() == b.getFluid(); }
  /**
   * Compares fluids only; NeoForge also compares the stacks' data components.
   */
  public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) { return isSameFluid(a, b); }
  public static boolean matches(FluidStack a, FluidStack b) { return isSameFluid(a, b) && a.getAmount() == b.getAmount(); }

  @Override public boolean equals(Object o) { return o instanceof FluidStack other && fluid == other.fluid && amount == other.amount; }
  @Override public int hashCode() { return Objects.hash(fluid, amount); }
  @Override public String toString() { return getAmount() + " " + fluid; }
}
