// Stand-in for NeoForge's BlockModelBuilder: a generated model (parent, textures, render type), written as model JSON.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;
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

  /**
   * Nothing checks that the texture exists, while NeoForge throws when its existing-file helper
   * cannot find it.
   */
  public BlockModelBuilder texture(String key, ResourceLocation texture) { textures.put(key, texture); return this; }
  public BlockModelBuilder renderType(String renderType) { this.renderType = renderType; return this; }

  public JsonObject toJson() {
    JsonObject json = new JsonObject();
    json.addProperty("parent", parent.toString());
    if (renderType != null) json.addProperty("render_type", renderType);
    if (textures.isEmpty()) return json;
    JsonObject texturesJson = new JsonObject();
    textures.forEach((key, texture) -> texturesJson.addProperty(key, texture.toString()));
    json.add("textures", texturesJson);
    return json;
  }
}
