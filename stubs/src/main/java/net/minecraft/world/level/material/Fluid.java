// Stand-in for Minecraft's Fluid.
package net.minecraft.world.level.material;

public class Fluid {
  /** NeoForge's fluid type: "fluid_type.<namespace>.<path>" of the fluid's registry id. */
  public net.neoforged.neoforge.fluids.FluidType getFluidType() {
    var id = net.minecraft.core.registries.BuiltInRegistries.FLUID.getKey(this);
    return new net.neoforged.neoforge.fluids.FluidType(id == null ? "fluid_type.minecraft.empty" : "fluid_type." + id.getNamespace() + "." + id.getPath());
  }
}
