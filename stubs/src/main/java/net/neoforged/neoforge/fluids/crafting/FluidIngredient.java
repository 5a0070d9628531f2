// Stand-in for NeoForge's FluidIngredient: a test on fluid stacks, by fluids.
package net.neoforged.neoforge.fluids.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public final class FluidIngredient implements Predicate<FluidStack> {
  /**
   * Encodes only the first fluid; since CODEC encodes through its list form, one fluid is written
   * as a one-element list, not NeoForge's single object.
   */
  private static final com.mojang.serialization.Codec<FluidIngredient> VALUE = net.minecraft.resources.ResourceLocation.CODEC.fieldOf("fluid").codec().xmap(
      id -> of(net.minecraft.core.registries.BuiltInRegistries.FLUID.get(id)), ing -> net.minecraft.core.registries.BuiltInRegistries.FLUID.getKey(ing.fluids[0]));
  /** {"fluid": id}, or a list of them (an ingredient of several fluids). */
  public static final com.mojang.serialization.Codec<FluidIngredient> CODEC = com.mojang.serialization.Codec.withAlternative(VALUE.listOf().xmap(
      list -> of(list.stream().flatMap(i -> Arrays.stream(i.fluids)).toArray(Fluid[]::new)), ing -> Arrays.stream(ing.fluids).map(FluidIngredient::of).toList()), VALUE);
  private final Fluid[] fluids;

  private FluidIngredient(Fluid... fluids) { this.fluids = fluids; }

  public static FluidIngredient of(Fluid... fluids) { return new FluidIngredient(fluids); }

  @Override public boolean test(FluidStack stack) { return !stack.isEmpty() && Arrays.asList(fluids).contains(stack.getFluid()); }

  public FluidStack[] getStacks() { return Arrays.stream(fluids).map(f -> new FluidStack(f, 1000)).toArray(FluidStack[]::new); }
}
