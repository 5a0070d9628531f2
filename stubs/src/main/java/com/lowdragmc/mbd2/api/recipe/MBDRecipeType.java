// Stand-in for Multiblocked2's MBDRecipeType: a recipe type of a project, registered under mbd2:<name> with its serializer.
package com.lowdragmc.mbd2.api.recipe;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

public class MBDRecipeType implements RecipeType<MBDRecipe> {
  public final ResourceLocation id;
  public final MBDRecipeSerializer serializer;

  public MBDRecipeType(ResourceLocation id) {
    this.id = id;
    this.serializer = new MBDRecipeSerializer(this);
  }

  /** This type's recipes in the recipe manager, each told its id. */
  public List<MBDRecipe> getRecipes(RecipeManager manager) {
    return manager.getAllRecipesFor(this).stream().map(holder -> {
      holder.value().id = holder.id();
      return holder.value();
    }).toList();
  }

  @Override public String toString() { return id.toString(); }
}
