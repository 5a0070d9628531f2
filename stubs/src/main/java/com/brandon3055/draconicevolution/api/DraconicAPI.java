// Stand-in for Draconic Evolution's DraconicAPI: the fusion recipe type.
package com.brandon3055.draconicevolution.api;

import com.brandon3055.draconicevolution.api.crafting.IFusionRecipe;
import java.util.function.Supplier;
import net.minecraft.world.item.crafting.RecipeType;

public final class DraconicAPI {
  private static final RecipeType<IFusionRecipe> FUSION = new RecipeType<>() {
    @Override public String toString() { return "draconicevolution:fusion_crafting"; }
  };
  public static final Supplier<RecipeType<IFusionRecipe>> FUSION_RECIPE_TYPE = () -> FUSION;

  private DraconicAPI() {}
}
