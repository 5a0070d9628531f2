// Stand-in for Draconic Evolution's IFusionRecipe: a fusion recipe (catalyst, injector ingredients, tier).
package com.brandon3055.draconicevolution.api.crafting;

import com.brandon3055.brandonscore.api.TechLevel;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public interface IFusionRecipe extends Recipe<IFusionInventory> {
  Ingredient getCatalyst();
  List<IFusionIngredient> fusionIngredients();
  TechLevel getRecipeTier();

  /** Whether a craft may begin now (injector tiers and energy); reasons go to statusMessage. */
  boolean canStartCraft(IFusionInventory inventory, Level level, Consumer<Component> statusMessage);

  interface IFusionIngredient {
    Ingredient get();

    /** Whether the injector's item is used up by the craft. */
    boolean consume();
  }
}
