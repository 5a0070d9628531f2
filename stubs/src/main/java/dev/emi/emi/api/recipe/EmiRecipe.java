// Stand-in for EMI's EmiRecipe: a recipe as EMI shows it: category, id, inputs, outputs and its display widgets.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public interface EmiRecipe {
  EmiRecipeCategory getCategory();

  ResourceLocation getId();

  List<EmiIngredient> getInputs();

  List<EmiStack> getOutputs();

  int getDisplayWidth();

  int getDisplayHeight();

  void addWidgets(WidgetHolder widgets);
}
