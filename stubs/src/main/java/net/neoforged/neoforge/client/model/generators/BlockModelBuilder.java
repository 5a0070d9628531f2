// Stand-in for NeoForge's BlockModelBuilder: a generated block model: parent, textures, render type.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class BlockModelBuilder extends ModelFile {
  public final ResourceLocation parent;
  public final Map<String, ResourceLocation> textures = new LinkedHashMap<>();
  public String renderType;

  public BlockModelBuilder(ResourceLocation location, ResourceLocation parent) {
    super(location);
    this.parent = parent;
  }

  public BlockModelBuilder texture(String key, ResourceLocation texture) { textures.put(key, texture); return this; }
  public BlockModelBuilder renderType(String renderType) { this.renderType = renderType; return this; }
}
