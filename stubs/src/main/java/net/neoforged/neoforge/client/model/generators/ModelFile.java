// Stand-in for NeoForge's ModelFile: a model named by its location.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

public class ModelFile {
  protected final ResourceLocation location;

  public ModelFile(ResourceLocation location) { this.location = location; }

  public ResourceLocation getLocation() { return location; }
}
