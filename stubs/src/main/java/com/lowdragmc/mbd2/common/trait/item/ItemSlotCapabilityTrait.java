// Stand-in for Multiblocked2's ItemSlotCapabilityTrait: an item storage of a machine that recipes take items from and put items into.
package com.lowdragmc.mbd2.common.trait.item;

import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;
import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.api.capability.recipe.IRecipeHandlerTrait;
import com.lowdragmc.mbd2.api.recipe.MBDRecipe;
import com.lowdragmc.mbd2.common.capability.recipe.ItemRecipeCapability;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.RecipeHandlerTrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTrait;
import com.lowdragmc.mbd2.common.trait.Trait;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.items.IItemHandler;
import org.jetbrains.annotations.Nullable;

public class ItemSlotCapabilityTrait extends SimpleCapabilityTrait<IItemHandler, @Nullable Direction> {
  public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(ItemSlotCapabilityTrait.class, Trait.MANAGED_FIELD_HOLDER);
  public final ItemStackTransfer storage;
  private final ItemRecipeHandler recipeHandler = new ItemRecipeHandler();

  public ItemSlotCapabilityTrait(MBDMachine machine, ItemSlotCapabilityTraitDefinition definition) {
    super(machine, definition);
    this.storage = createStorage();
    this.storage.setOnContentsChanged(this::notifyListeners);
  }

  @Override public ItemSlotCapabilityTraitDefinition getDefinition() { return (ItemSlotCapabilityTraitDefinition) super.getDefinition(); }
  @Override public ManagedFieldHolder getFieldHolder() { return MANAGED_FIELD_HOLDER; }

  /**
   * The storage is built from the slot count alone in this stub, so the definition's slot limit
   * never reaches it, whereas Multiblocked2 caps each slot of the trait's storage at that
   * configured limit.
   */
  protected ItemStackTransfer createStorage() { return new ItemStackTransfer(getDefinition().getSlotSize()); }

  @Override public IItemHandler getCapContent(IO io) { return storage; }

  @Override public void onMachineDrop(@Nullable Entity entity, List<ItemStack> drops) {
    for (int i = 0; i < storage.getSlots(); i++) if (!storage.getStackInSlot(i).isEmpty()) drops.add(storage.getStackInSlot(i).copy());
  }

  @Override public List<IRecipeHandlerTrait<?>> getRecipeHandlerTraits() { return List.of(recipeHandler); }

  /** Takes matching items from the slots (IN) or inserts the ingredients' first items (OUT). */
  public class ItemRecipeHandler extends RecipeHandlerTrait<SizedIngredient> {
    protected ItemRecipeHandler() { super(ItemSlotCapabilityTrait.this, ItemRecipeCapability.CAP); }

    @Override
    public List<SizedIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<SizedIngredient> left, @Nullable String slotName, boolean simulate) {
      List<SizedIngredient> remaining = new ArrayList<>();
      for (SizedIngredient ingredient : left) {
        int count = ingredient.count();
        if (io == IO.IN) {
          for (int i = 0; i < storage.getSlots() && count > 0; i++) {
            if (ingredient.ingredient().test(storage.getStackInSlot(i))) count -= storage.extractItem(i, count, simulate).getCount();
          }
        } else {
          ItemStack[] items = ingredient.getItems();
          if (items.length > 0) {
            ItemStack stack = items[0].copyWithCount(count);
            for (int i = 0; i < storage.getSlots() && !stack.isEmpty(); i++) stack = storage.insertItem(i, stack, simulate);
            count = stack.getCount();
          }
        }
        if (count > 0) remaining.add(new SizedIngredient(ingredient.ingredient(), count));
      }
      return remaining.isEmpty() ? null : remaining;
    }
  }
}
