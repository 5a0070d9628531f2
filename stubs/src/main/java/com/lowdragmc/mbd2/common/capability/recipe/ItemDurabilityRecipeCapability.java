// Stand-in for Multiblocked2's ItemDurabilityRecipeCapability: recipe content of item durability, as sized ingredients.
package com.lowdragmc.mbd2.common.capability.recipe;

import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

public class ItemDurabilityRecipeCapability extends RecipeCapability<SizedIngredient> {
  public static final ItemDurabilityRecipeCapability CAP = new ItemDurabilityRecipeCapability();

  protected ItemDurabilityRecipeCapability() {
    super("item_durability", o -> (SizedIngredient) o);
  }

  /** As item contents; the count is the durability used. */
  @Override public com.mojang.serialization.Codec<SizedIngredient> contentCodec() { return ItemRecipeCapability.CAP.contentCodec(); }

  @Override public SizedIngredient createDefaultContent() { return new SizedIngredient(Ingredient.EMPTY, 1); }
}
