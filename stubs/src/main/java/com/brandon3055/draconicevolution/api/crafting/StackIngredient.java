// Stand-in for Draconic Evolution's StackIngredient: an ingredient that takes several items of a kind.
package com.brandon3055.draconicevolution.api.crafting;

import java.util.Arrays;
import java.util.stream.Stream;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;

public class StackIngredient implements ICustomIngredient {
  private final Ingredient ingredient;
  private final int count;

  public StackIngredient(Ingredient ingredient, int count) {
    this.ingredient = ingredient;
    this.count = count;
  }

  public static Ingredient of(int count, ItemLike... items) { return new StackIngredient(Ingredient.of(items), count).toVanilla(); }

  public int getCount() { return count; }
  public Ingredient getIngredient() { return ingredient; }

  /** Matches the kind of item; the count is checked by the crafter. */
  @Override public boolean test(ItemStack stack) { return ingredient.test(stack); }

  @Override public Stream<ItemStack> getItems() { return Arrays.stream(ingredient.getItems()).map(s -> s.copyWithCount(count)); }
}
