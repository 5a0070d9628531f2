// Stand-in for EMI's SlotWidget: a displayed ingredient slot, optionally large and tied to its recipe.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

public class SlotWidget extends Widget {
  private final EmiIngredient stack;
  private boolean large;
  private EmiRecipe recipe;

  /**
   * This stub only stores the slot's settings and draws nothing, unlike EMI's SlotWidget, which
   * renders the slot.
   */
  public SlotWidget(EmiIngredient stack, int x, int y) {
    super(x, y);
    this.stack = stack;
  }

  public SlotWidget(EmiIngredient stack) {
    this(stack, 0, 0);
  }

  public EmiIngredient getStack() { return stack; }
  public EmiRecipe getRecipe() { return recipe; }
  public boolean isLarge() { return large; }

  public SlotWidget large(boolean large) { this.large = large; return this; }

  private boolean catalyst;

  public SlotWidget catalyst(boolean catalyst) { this.catalyst = catalyst; return this; }

  public SlotWidget recipeContext(EmiRecipe recipe) { this.recipe = recipe; return this; }
}
