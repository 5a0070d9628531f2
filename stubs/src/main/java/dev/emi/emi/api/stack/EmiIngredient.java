// Stand-in for EMI's EmiIngredient: one or more stacks that fill a recipe input.
package dev.emi.emi.api.stack;

import dev.emi.emi.api.render.EmiRenderable;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.crafting.Ingredient;

public interface EmiIngredient extends EmiRenderable {
  List<EmiStack> getEmiStacks();

  default long getAmount() { return 1; }

  default float getChance() { return 1; }

  default boolean isEmpty() { return getEmiStacks().stream().allMatch(EmiStack::isEmpty); }

  /**
   * This stub draws nothing, unlike EMI, where an ingredient draws its stacks.
   */
  @Override default void render(GuiGraphics draw, int x, int y, float delta) {}

  static EmiIngredient of(Ingredient ingredient) {
    List<EmiStack> stacks = Arrays.stream(ingredient.getItems()).map(EmiStack::of).toList();
    if (stacks.isEmpty()) return EmiStack.EMPTY;
    if (stacks.size() == 1) return stacks.get(0);
    return new ListEmiIngredient(stacks, 1);
  }
}
