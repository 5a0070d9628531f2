// Stand-in for Draconic Evolution's TileCraftingInjector: a fusion injector block entity of one tier, always charged.
package com.brandon3055.draconicevolution.blocks.tileentity;

import com.brandon3055.brandonscore.api.TechLevel;
import com.brandon3055.draconicevolution.api.crafting.IFusionInjector;
import com.brandon3055.draconicevolution.init.DEContent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileCraftingInjector extends BlockEntity implements IFusionInjector {
  private final TechLevel tier;
  private ItemStack stack = ItemStack.EMPTY;
  private long energy;
  private long energyRequirement;

  public TileCraftingInjector(BlockPos pos, BlockState state, TechLevel tier) {
    super(DEContent.TILE_CRAFTING_INJECTOR.get(), pos, state);
    this.tier = tier;
  }

  @Override public ItemStack getInjectorStack() { return stack; }
  @Override public void setInjectorStack(ItemStack stack) { this.stack = stack; setChanged(); }
  @Override public TechLevel getInjectorTier() { return tier; }
  @Override public long getInjectorEnergy() { return energy; }
  @Override public void setInjectorEnergy(long energy) { this.energy = energy; }
  @Override public long getEnergyRequirement() { return energyRequirement; }
  /**
   * The charge rate is ignored in this stub, whereas Draconic Evolution's injector uses it to
   * charge itself with energy over time.
   */
  @Override public void setEnergyRequirement(long maxEnergy, long chargeRate) { this.energyRequirement = maxEnergy; }
  @Override public boolean validate() { return !isRemoved(); }
}
