// Stand-in for NeoForge's ICustomIngredient: an ingredient with its own matching, wrapped by a vanilla Ingredient.
package net.neoforged.neoforge.common.crafting;

import java.util.stream.Stream;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface ICustomIngredient {
  boolean test(ItemStack stack);

  /** The stacks it shows as examples. */
  Stream<ItemStack> getItems();

  default Ingredient toVanilla() { return new Ingredient(this); }
}
