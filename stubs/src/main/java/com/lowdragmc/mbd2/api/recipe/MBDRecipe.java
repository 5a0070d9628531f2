// Stand-in for Multiblocked2's MBDRecipe: inputs and outputs per capability, conditions and duration, of a recipe type.
package com.lowdragmc.mbd2.api.recipe;

import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.lowdragmc.mbd2.api.recipe.content.Content;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class MBDRecipe implements Recipe<RecipeInput> {
  /** The recipe's id: set when it is made in code, or by its recipe type when found in the recipe manager. */
  public ResourceLocation id;
  @org.jetbrains.annotations.Nullable public MBDRecipeType recipeType;
  public final Map<RecipeCapability<?>, List<Content>> inputs = new LinkedHashMap<>();
  public final Map<RecipeCapability<?>, List<Content>> outputs = new LinkedHashMap<>();
  public final List<RecipeCondition> conditions = new ArrayList<>();
  public int duration;

  public MBDRecipe(ResourceLocation id, int duration) {
    this.id = id;
    this.duration = duration;
  }

  public MBDRecipe input(RecipeCapability<?> cap, Object value, boolean perTick) {
    inputs.computeIfAbsent(cap, c -> new ArrayList<>()).add(new Content(cap.of(value), perTick));
    return this;
  }

  public MBDRecipe output(RecipeCapability<?> cap, Object value, boolean perTick) {
    outputs.computeIfAbsent(cap, c -> new ArrayList<>()).add(new Content(cap.of(value), perTick));
    return this;
  }

  // Machines run MBD recipes through their traits, not through a crafting input.
  @Override public boolean matches(RecipeInput input, Level level) { return false; }
  @Override public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) { return ItemStack.EMPTY; }
  @Override public boolean canCraftInDimensions(int width, int height) { return false; }
  @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }
  @Override public RecipeSerializer<?> getSerializer() { return recipeType == null ? null : recipeType.serializer; }
  @Override public RecipeType<?> getType() { return recipeType; }

  public boolean checkConditions(RecipeLogic logic) {
    for (RecipeCondition condition : conditions) if (!condition.test(this, logic)) return false;
    return true;
  }
}
