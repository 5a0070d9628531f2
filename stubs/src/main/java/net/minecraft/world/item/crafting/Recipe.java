// Stand-in for Minecraft's Recipe: matching an input and assembling a result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
  boolean matches(T input, Level level);
  ItemStack assemble(T input, HolderLookup.Provider registries);
  boolean canCraftInDimensions(int width, int height);
  ItemStack getResultItem(HolderLookup.Provider registries);
  RecipeSerializer<?> getSerializer();
  RecipeType<?> getType();

  default NonNullList<Ingredient> getIngredients() { return NonNullList.create(); }
  default boolean isSpecial() { return false; }
  default boolean showNotification() { return true; }

  /** Each input item's crafting remainder (a bucket for a milk bucket, ...). */
  default NonNullList<ItemStack> getRemainingItems(T input) {
    NonNullList<ItemStack> out = NonNullList.withSize(input.size(), ItemStack.EMPTY);
    for (int i = 0; i < out.size(); i++) {
      ItemStack stack = input.getItem(i);
      if (!stack.isEmpty() && stack.getItem().hasCraftingRemainingItem(stack)) out.set(i, stack.getItem().getCraftingRemainingItem(stack));
    }
    return out;
  }
}
