// Stand-in for Registrate's RegistrateBlockstateProvider: the builders' blockstates and block models, written as assets JSON.
package com.tterrag.registrate.providers;

import com.tterrag.registrate.Registrate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.BlockModelProvider;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.VariantBlockStateBuilder;

public class RegistrateBlockstateProvider implements DataProvider {
  private final Registrate owner;
  private final PackOutput output;
  private final BlockModelProvider models;
  /** The blockstate written for each block. */
  public final Map<Block, VariantBlockStateBuilder> blockstates = new LinkedHashMap<>();

  public RegistrateBlockstateProvider(Registrate owner, PackOutput output) {
    this.owner = owner;
    this.output = output;
    this.models = new BlockModelProvider(owner.getModid());
  }

  public BlockModelProvider models() { return models; }

  public VariantBlockStateBuilder getVariantBuilder(Block block) {
    return blockstates.computeIfAbsent(block, VariantBlockStateBuilder::new);
  }

  public void simpleBlock(Block block, ModelFile model) {
    getVariantBuilder(block).variants.put("", ConfiguredModel.builder().modelFile(model).build());
  }

  @Override public CompletableFuture<?> run(CachedOutput cache) {
    owner.genData(RegistrateBlockstateProvider.class, this);
    List<CompletableFuture<?>> saved = new ArrayList<>();
    PackOutput.PathProvider states = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
    PackOutput.PathProvider modelFiles = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
    blockstates.forEach((block, state) -> saved.add(DataProvider.saveStable(cache, state.toJson(), states.json(BuiltInRegistries.BLOCK.getKey(block)))));
    models.generatedModels.forEach((id, model) -> saved.add(DataProvider.saveStable(cache, model.toJson(), modelFiles.json(id))));
    return CompletableFuture.allOf(saved.toArray(CompletableFuture[]::new));
  }

  @Override public String getName() { return "Blockstates"; }
}
