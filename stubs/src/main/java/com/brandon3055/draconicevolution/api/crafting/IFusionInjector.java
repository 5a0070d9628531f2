// Stand-in for Draconic Evolution's IFusionInjector: a fusion injector holding one stack, its tier and charge.
package com.brandon3055.draconicevolution.api.crafting;

import com.brandon3055.brandonscore.api.TechLevel;
import net.minecraft.world.item.ItemStack;

public interface IFusionInjector {
  ItemStack getInjectorStack();
  void setInjectorStack(ItemStack stack);
  TechLevel getInjectorTier();
  long getInjectorEnergy();
  void setInjectorEnergy(long energy);
  long getEnergyRequirement();
  void setEnergyRequirement(long maxEnergy, long chargeRate);

  /** True while the injector is still in place and usable. */
  boolean validate();
}
