// Stand-in for Multiblocked2's MBDRecipeSchema: the KubeJS recipe schema of MBD recipes and its recipe builder.
package com.lowdragmc.mbd2.integration.kubejs.recipe;

import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.lowdragmc.mbd2.api.recipe.MBDRecipe;
import com.lowdragmc.mbd2.api.recipe.RecipeCondition;
import net.minecraft.resources.ResourceLocation;

public final class MBDRecipeSchema {
  private MBDRecipeSchema() {}

  /** The builder a script gets: inputs, outputs and conditions land on the recipe it builds. */
  public static class MBDRecipeJS {
    public final MBDRecipe recipe;

    public MBDRecipeJS(ResourceLocation id, int duration) { this.recipe = new MBDRecipe(id, duration); }

    public MBDRecipeJS inputs(RecipeCapability<?> cap, Object... objects) {
      for (Object object : objects) recipe.input(cap, object, false);
      return this;
    }

    public MBDRecipeJS outputs(RecipeCapability<?> cap, Object... objects) {
      for (Object object : objects) recipe.output(cap, object, false);
      return this;
    }

    public MBDRecipeJS addCondition(RecipeCondition condition) {
      recipe.conditions.add(condition);
      return this;
    }
  }
}
