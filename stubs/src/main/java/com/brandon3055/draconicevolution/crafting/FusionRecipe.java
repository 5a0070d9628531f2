// Stand-in for Draconic Evolution's fusion recipe: a catalyst, the items the injectors hold and a tier, read from recipe JSON.
package com.brandon3055.draconicevolution.crafting;

import com.brandon3055.brandonscore.api.TechLevel;
import com.brandon3055.draconicevolution.api.DraconicAPI;
import com.brandon3055.draconicevolution.api.crafting.IFusionInjector;
import com.brandon3055.draconicevolution.api.crafting.IFusionInventory;
import com.brandon3055.draconicevolution.api.crafting.IFusionRecipe;
import com.brandon3055.draconicevolution.api.crafting.StackIngredient;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public record FusionRecipe(ItemStack result, Ingredient catalyst, TechLevel tier, List<FusionIngredient> ingredients) implements IFusionRecipe {
  /** An ingredient with an optional count (more than one makes a StackIngredient). */
  private static final MapCodec<Ingredient> COUNTED = RecordCodecBuilder.mapCodec(i -> i.group(
      Ingredient.CODEC.fieldOf("ingredient").forGetter(in -> in.getCustomIngredient() instanceof StackIngredient s ? s.getIngredient() : in),
      Codec.INT.optionalFieldOf("count", 1).forGetter(FusionRecipe::count)
  ).apply(i, (in, count) -> count > 1 ? new StackIngredient(in, count).toVanilla() : in));

  public static final RecipeSerializer<FusionRecipe> SERIALIZER = new RecipeSerializer<>() {
    private final MapCodec<FusionRecipe> codec = RecordCodecBuilder.mapCodec(i -> i.group(
        ItemStack.CODEC.fieldOf("result").forGetter(FusionRecipe::result),
        COUNTED.codec().fieldOf("catalyst").forGetter(FusionRecipe::catalyst),
        Codec.STRING.xmap(s -> TechLevel.valueOf(s.toUpperCase(Locale.ROOT)), t -> t.name().toLowerCase(Locale.ROOT)).fieldOf("tier").forGetter(FusionRecipe::tier),
        RecordCodecBuilder.<FusionIngredient>create(f -> f.group(
            COUNTED.forGetter(FusionIngredient::ingredient),
            Codec.BOOL.optionalFieldOf("consume", true).forGetter(FusionIngredient::consume)
        ).apply(f, FusionIngredient::new)).listOf().fieldOf("ingredients").forGetter(FusionRecipe::ingredients)
    ).apply(i, FusionRecipe::new));

    @Override public MapCodec<FusionRecipe> codec() { return codec; }

    /** Recipes are not sent to a client here. */
    @Override public StreamCodec<RegistryFriendlyByteBuf, FusionRecipe> streamCodec() { return null; }
  };

  public record FusionIngredient(Ingredient ingredient, boolean consume) implements IFusionIngredient {
    @Override public Ingredient get() { return ingredient; }
  }

  /** How many items one ingredient takes. */
  public static int count(Ingredient ingredient) { return ingredient.getCustomIngredient() instanceof StackIngredient s ? s.getCount() : 1; }

  private static boolean takes(Ingredient ingredient, ItemStack stack) { return !stack.isEmpty() && stack.getCount() >= count(ingredient) && ingredient.test(stack); }

  @Override public Ingredient getCatalyst() { return catalyst; }
  @Override public List<IFusionIngredient> fusionIngredients() { return List.copyOf(ingredients); }
  @Override public TechLevel getRecipeTier() { return tier; }

  /** The catalyst matches, and the injectors that hold items hold exactly the ingredients, one each. */
  @Override public boolean matches(IFusionInventory inventory, Level level) {
    if (!takes(catalyst, inventory.getCatalystStack())) return false;
    List<ItemStack> held = new ArrayList<>();
    for (IFusionInjector injector : inventory.getInjectors()) if (!injector.getInjectorStack().isEmpty()) held.add(injector.getInjectorStack());
    if (held.size() != ingredients.size()) return false;
    for (FusionIngredient ingredient : ingredients) {
      int found = 0;
      while (found < held.size() && !takes(ingredient.ingredient(), held.get(found))) found++;
      if (found == held.size()) return false;
      held.remove(found);
    }
    return true;
  }

  /** Every injector that holds an item must be of the recipe's tier or higher. */
  @Override public boolean canStartCraft(IFusionInventory inventory, Level level, Consumer<Component> statusMessage) {
    for (IFusionInjector injector : inventory.getInjectors()) {
      if (!injector.getInjectorStack().isEmpty() && injector.getInjectorTier().index < tier.index) {
        if (statusMessage != null) statusMessage.accept(Component.literal("Injector tier too low"));
        return false;
      }
    }
    return true;
  }

  @Override public ItemStack assemble(IFusionInventory inventory, HolderLookup.Provider registries) { return result.copy(); }
  @Override public boolean canCraftInDimensions(int width, int height) { return true; }
  @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
  @Override public RecipeSerializer<?> getSerializer() { return SERIALIZER; }
  @Override public RecipeType<?> getType() { return DraconicAPI.FUSION_RECIPE_TYPE.get(); }
}
