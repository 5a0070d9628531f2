// Stand-in for Multiblocked2's ItemRecipeCapability: recipe content of items, as sized ingredients.
package com.lowdragmc.mbd2.common.capability.recipe;

import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

public class ItemRecipeCapability extends RecipeCapability<SizedIngredient> {
  public static final ItemRecipeCapability CAP = new ItemRecipeCapability();

  protected ItemRecipeCapability() {
    super("item", o -> (SizedIngredient) o);
  }

  /** {"ingredient": {"item": id}, "count": n}. */
  @Override public Codec<SizedIngredient> contentCodec() {
    return RecordCodecBuilder.create(i -> i.group(Ingredient.CODEC.fieldOf("ingredient").forGetter(SizedIngredient::ingredient),
        Codec.INT.optionalFieldOf("count", 1).forGetter(SizedIngredient::count)).apply(i, SizedIngredient::new));
  }

  @Override public SizedIngredient createDefaultContent() { return new SizedIngredient(Ingredient.EMPTY, 1); }
}
