// Stand-in for NeoForge's BlockModelProvider: makes the generated block models.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class BlockModelProvider {
  private final String modId;
  public final Map<ResourceLocation, BlockModelBuilder> generatedModels = new LinkedHashMap<>();

  public BlockModelProvider(String modId) { this.modId = modId; }

  public BlockModelBuilder withExistingParent(String name, ResourceLocation parent) {
    // A namespaced name such as "mymod:stone" stays "mymod:stone" here, while NeoForge adds the
    // block folder whenever the path has no slash, giving "mymod:block/stone".
    ResourceLocation id = name.contains(":") ? ResourceLocation.parse(name) : ResourceLocation.fromNamespaceAndPath(modId, "block/" + name);
    BlockModelBuilder model = new BlockModelBuilder(id, parent);
    generatedModels.put(id, model);
    return model;
  }

  public BlockModelBuilder cubeAll(String name, ResourceLocation texture) {
    return withExistingParent(name, ResourceLocation.withDefaultNamespace("block/cube_all")).texture("all", texture);
  }

  public BlockModelBuilder orientableWithBottom(String name, ResourceLocation side, ResourceLocation front, ResourceLocation bottom, ResourceLocation top) {
    return withExistingParent(name, ResourceLocation.withDefaultNamespace("block/orientable_with_bottom"))
        .texture("side", side).texture("front", front).texture("bottom", bottom).texture("top", top);
  }
}
