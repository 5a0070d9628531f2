// Stand-in for Minecraft's Fluids: the vanilla fluids, registered under minecraft ids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft also registers flowing water and flowing lava, which this stub lacks.
 */
public final class Fluids {
  public static final Fluid EMPTY = register("empty");
  public static final Fluid WATER = register("water");
  public static final Fluid LAVA = register("lava");

  private Fluids() {}

  private static Fluid register(String id) { return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), new Fluid()); }
}
