// Stand-in for EMI's EmiRecipeHandler: fills a menu from a recipe EMI shows.
package dev.emi.emi.api.recipe.handler;

import dev.emi.emi.api.recipe.EmiRecipe;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface EmiRecipeHandler<T extends AbstractContainerMenu> {
  boolean supportsRecipe(EmiRecipe recipe);

  boolean canCraft(EmiRecipe recipe, EmiCraftContext<T> context);

  boolean craft(EmiRecipe recipe, EmiCraftContext<T> context);
}
