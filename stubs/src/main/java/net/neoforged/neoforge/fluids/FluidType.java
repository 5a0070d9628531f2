// Stand-in for NeoForge's FluidType: a fluid's shared properties, here its translation key.
package net.neoforged.neoforge.fluids;

public class FluidType {
  private final String descriptionId;

  public FluidType(String descriptionId) { this.descriptionId = descriptionId; }

  public String getDescriptionId() { return descriptionId; }
}
