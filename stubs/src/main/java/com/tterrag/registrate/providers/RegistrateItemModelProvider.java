// Stand-in for Registrate's RegistrateItemModelProvider: the builders' item models, written as assets JSON.
package com.tterrag.registrate.providers;

import com.tterrag.registrate.Registrate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;

public class RegistrateItemModelProvider implements DataProvider {
  private final Registrate owner;
  private final PackOutput output;
  private final Map<ResourceLocation, BlockModelBuilder> models = new LinkedHashMap<>();

  public RegistrateItemModelProvider(Registrate owner, PackOutput output) {
    this.owner = owner;
    this.output = output;
  }

  public String modid() { return owner.getModid(); }

  /**
   * The stub never checks that the parent model exists. NeoForge's model provider throws when the
   * parent model file cannot be found.
   */
  public BlockModelBuilder withExistingParent(String name, ResourceLocation parent) {
    BlockModelBuilder model = new BlockModelBuilder(ResourceLocation.fromNamespaceAndPath(modid(), "item/" + name), parent);
    models.put(model.getLocation(), model);
    return model;
  }

  /** A flat item model showing the texture item/<name>. */
  public BlockModelBuilder generated(String name) {
    return withExistingParent(name, ResourceLocation.withDefaultNamespace("item/generated"))
        .texture("layer0", ResourceLocation.fromNamespaceAndPath(modid(), "item/" + name));
  }

  @Override public CompletableFuture<?> run(CachedOutput cache) {
    owner.genData(RegistrateItemModelProvider.class, this);
    PackOutput.PathProvider files = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
    List<CompletableFuture<?>> saved = new ArrayList<>();
    models.forEach((id, model) -> saved.add(DataProvider.saveStable(cache, model.toJson(), files.json(id))));
    return CompletableFuture.allOf(saved.toArray(CompletableFuture[]::new));
  }

  @Override public String getName() { return "Item models"; }
}
