// Stand-in for Minecraft's Fluids: the vanilla fluids.
package net.minecraft.world.level.material;

public final class Fluids {
  public static final Fluid EMPTY = new Fluid();
  public static final Fluid WATER = register("water");
  public static final Fluid LAVA = register("lava");

  private Fluids() {}

  private static Fluid register(String id) {
    return net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.FLUID, net.minecraft.resources.ResourceLocation.withDefaultNamespace(id), new Fluid());
  }
}
