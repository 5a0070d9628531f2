// Stand-in for EMI's EmiRegistry: what a plugin adds (categories, workstations, recipes, recipe handlers); EMI's host implements it.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.handler.EmiRecipeHandler;
import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeManager;

public interface EmiRegistry {
  RecipeManager getRecipeManager();

  void addCategory(EmiRecipeCategory category);

  void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation);

  void addRecipe(EmiRecipe recipe);

  <T extends AbstractContainerMenu> void addRecipeHandler(MenuType<T> type, EmiRecipeHandler<T> handler);
}
