// Stand-in for NeoForge's FluidIngredient: a test on fluid stacks, by fluids.
package net.neoforged.neoforge.fluids.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public final class FluidIngredient implements Predicate<FluidStack> {
  private final Fluid[] fluids;

  private FluidIngredient(Fluid... fluids) { this.fluids = fluids; }

  public static FluidIngredient of(Fluid... fluids) { return new FluidIngredient(fluids); }

  @Override public boolean test(FluidStack stack) { return !stack.isEmpty() && Arrays.asList(fluids).contains(stack.getFluid()); }

  public FluidStack[] getStacks() { return Arrays.stream(fluids).map(f -> new FluidStack(f, 1000)).toArray(FluidStack[]::new); }
}
