// Stand-in for Draconic Evolution's TileFusionCraftingCore: the fusion core with the injectors in line with it; starts the recipe matching its catalyst and injectors and finishes it on its next tick.
package com.brandon3055.draconicevolution.blocks.tileentity;

import com.brandon3055.brandonscore.api.TechLevel;
import com.brandon3055.draconicevolution.api.DraconicAPI;
import com.brandon3055.draconicevolution.api.crafting.IFusionInjector;
import com.brandon3055.draconicevolution.api.crafting.IFusionInventory;
import com.brandon3055.draconicevolution.api.crafting.IFusionRecipe;
import com.brandon3055.draconicevolution.crafting.FusionRecipe;
import com.brandon3055.draconicevolution.init.DEContent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileFusionCraftingCore extends BlockEntity implements IFusionInventory {
  public static final int RANGE = 16;
  private final List<IFusionInjector> injectors = new ArrayList<>();
  private ItemStack catalyst = ItemStack.EMPTY;
  private ItemStack output = ItemStack.EMPTY;
  private RecipeHolder<IFusionRecipe> activeRecipe;

  public TileFusionCraftingCore(BlockPos pos, BlockState state) {
    super(DEContent.TILE_CRAFTING_CORE.get(), pos, state);
  }

  @Override public ItemStack getCatalystStack() { return catalyst; }
  @Override public void setCatalystStack(ItemStack stack) { catalyst = stack; setChanged(); }
  @Override public ItemStack getOutputStack() { return output; }
  @Override public void setOutputStack(ItemStack stack) { output = stack; setChanged(); }
  @Override public List<IFusionInjector> getInjectors() { return injectors; }

  /** Finds the injectors in line with the core, up to RANGE blocks away on each side; true if there are any. */
  public boolean updateInjectors() {
    injectors.clear();
    for (Direction side : Direction.values()) {
      for (int distance = 1; distance <= RANGE && level != null; distance++) {
        if (level.getBlockEntity(worldPosition.relative(side, distance)) instanceof IFusionInjector injector && injector.validate()) injectors.add(injector);
      }
    }
    return !injectors.isEmpty();
  }

  @Override public TechLevel getMinimumTier() {
    return injectors.stream().filter(i -> !i.getInjectorStack().isEmpty()).map(IFusionInjector::getInjectorTier)
        .min(Enum::compareTo).orElse(TechLevel.DRACONIUM);
  }

  @Override public ItemStack getItem(int slot) {
    if (slot == 0) return catalyst;
    return slot - 1 < injectors.size() ? injectors.get(slot - 1).getInjectorStack() : ItemStack.EMPTY;
  }

  @Override public int size() { return injectors.size() + 1; }

  public boolean isCrafting() { return activeRecipe != null; }

  /** Begins the recipe that matches the current contents, if it may start. */
  public void startCraft() {
    if (level == null || isCrafting() || !output.isEmpty()) return;
    level.getRecipeManager().getRecipeFor(DraconicAPI.FUSION_RECIPE_TYPE.get(), this, level)
        .filter(r -> r.value().canStartCraft(this, level, null))
        .ifPresent(r -> activeRecipe = r);
  }

  /** Completes a running craft: the result goes to the output, the catalyst and consumed injector items are used up. */
  public void tick() {
    // Unlike Draconic Evolution, where a fusion craft first charges its injectors with energy and
    // then runs for a while, this stub finishes the craft on the first server tick after
    // startCraft and uses no energy.
    if (level == null || level.isClientSide || activeRecipe == null) return;
    IFusionRecipe recipe = activeRecipe.value();
    activeRecipe = null;
    if (!recipe.matches(this, level)) return;
    ItemStack result = recipe.assemble(this, level.registryAccess());
    catalyst.shrink(FusionRecipe.count(recipe.getCatalyst()));
    if (catalyst.isEmpty()) catalyst = ItemStack.EMPTY;
    Set<IFusionInjector> used = new HashSet<>();
    for (IFusionRecipe.IFusionIngredient ingredient : recipe.fusionIngredients()) {
      for (IFusionInjector injector : injectors) {
        if (used.contains(injector) || !ingredient.get().test(injector.getInjectorStack())) continue;
        used.add(injector);
        if (ingredient.consume()) {
          ItemStack stack = injector.getInjectorStack().copy();
          stack.shrink(FusionRecipe.count(ingredient.get()));
          injector.setInjectorStack(stack.isEmpty() ? ItemStack.EMPTY : stack);
        }
        break;
      }
    }
    if (output.isEmpty()) output = result;
    else output.grow(result.getCount());
    setChanged();
  }
}
