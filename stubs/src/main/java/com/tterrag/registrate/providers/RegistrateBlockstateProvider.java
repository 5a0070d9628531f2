// Stand-in for Registrate's RegistrateBlockstateProvider: block models and blockstates being generated.
package com.tterrag.registrate.providers;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.BlockModelProvider;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.VariantBlockStateBuilder;

public class RegistrateBlockstateProvider {
  private final BlockModelProvider models;
  /** The blockstate written for each block. */
  public final Map<Block, VariantBlockStateBuilder> blockstates = new LinkedHashMap<>();

  public RegistrateBlockstateProvider(String modId) { this.models = new BlockModelProvider(modId); }

  public BlockModelProvider models() { return models; }

  public VariantBlockStateBuilder getVariantBuilder(Block block) {
    return blockstates.computeIfAbsent(block, VariantBlockStateBuilder::new);
  }

  public void simpleBlock(Block block, ModelFile model) {
    getVariantBuilder(block).forAllStates(state -> ConfiguredModel.builder().modelFile(model).build());
  }
}
