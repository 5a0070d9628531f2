// Stand-in for Minecraft's RecipeProvider: a data provider that builds recipes into an output.
package net.minecraft.data.recipes;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;

public abstract class RecipeProvider {
  protected final PackOutput output;
  protected final CompletableFuture<HolderLookup.Provider> registries;

  public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
    this.output = output;
    this.registries = registries;
  }

  protected abstract void buildRecipes(RecipeOutput output);
}
