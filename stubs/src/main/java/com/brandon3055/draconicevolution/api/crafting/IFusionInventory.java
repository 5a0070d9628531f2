// Stand-in for Draconic Evolution's IFusionInventory: a fusion core's catalyst, output and injectors, as recipe input (slot 0 = catalyst, then injectors).
package com.brandon3055.draconicevolution.api.crafting;

import com.brandon3055.brandonscore.api.TechLevel;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public interface IFusionInventory extends RecipeInput {
  ItemStack getCatalystStack();
  void setCatalystStack(ItemStack stack);
  ItemStack getOutputStack();
  void setOutputStack(ItemStack stack);
  List<IFusionInjector> getInjectors();
  TechLevel getMinimumTier();
}
