// Stand-in for EMI's StandardRecipeHandler: fills a menu's crafting slots from its input-source slots, one input per slot.
package dev.emi.emi.api.recipe.handler;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public interface StandardRecipeHandler<T extends AbstractContainerMenu> extends EmiRecipeHandler<T> {
  List<Slot> getInputSources(T handler);

  List<Slot> getCraftingSlots(T handler);

  /** The crafting slot for each recipe input, in input order (null where an input has no slot). */
  default List<Slot> getCraftingSlots(EmiRecipe recipe, T handler) { return getCraftingSlots(handler); }

  default Slot getOutputSlot(T handler) { return null; }

  /**
   * This stub counts one matching item per non-empty input and ignores both the ingredient's
   * amount and the context's amount, unlike EMI, which checks the inventory for the requested
   * number of crafts.
   */
  @Override default boolean canCraft(EmiRecipe recipe, EmiCraftContext<T> context) {
    T menu = context.getScreenHandler();
    List<Slot> crafting = getCraftingSlots(recipe, menu);
    List<ItemStack> available = new ArrayList<>();
    for (Slot slot : getInputSources(menu)) if (slot.hasItem()) available.add(slot.getItem().copy());
    List<EmiIngredient> inputs = recipe.getInputs();
    if (inputs.size() > crafting.size()) return false;
    for (EmiIngredient input : inputs) {
      if (input.isEmpty()) continue;
      ItemStack found = available.stream().filter(s -> !s.isEmpty() && matches(input, s)).findFirst().orElse(null);
      if (found == null) return false;
      found.shrink(1);
    }
    return true;
  }

  /** Returns what the crafting slots hold to the other sources, then moves one matching item into each input's slot. */
  @Override default boolean craft(EmiRecipe recipe, EmiCraftContext<T> context) {
    // This stub sets the client's slots directly and fills one craft's worth, unlike EMI's
    // handler, which sends the fill to the server for the amount the context asks for.
    if (!canCraft(recipe, context)) return false;
    T menu = context.getScreenHandler();
    List<Slot> crafting = getCraftingSlots(recipe, menu);
    List<Slot> sources = new ArrayList<>(getInputSources(menu));
    sources.removeAll(getCraftingSlots(menu));
    for (Slot slot : getCraftingSlots(menu)) {
      ItemStack held = slot.getItem().copy();
      for (Slot target : sources) {
        if (held.isEmpty()) break;
        ItemStack in = target.getItem();
        if (in.isEmpty()) { target.set(held); held = ItemStack.EMPTY; }
        else if (ItemStack.isSameItemSameComponents(in, held)) {
          int move = Math.min(held.getCount(), in.getMaxStackSize() - in.getCount());
          in.grow(move);
          held.shrink(move);
          target.setChanged();
        }
      }
      slot.set(held.isEmpty() ? ItemStack.EMPTY : held);
    }
    List<EmiIngredient> inputs = recipe.getInputs();
    for (int i = 0; i < inputs.size(); i++) {
      EmiIngredient input = inputs.get(i);
      if (input.isEmpty() || crafting.get(i) == null) continue;
      for (Slot source : sources) {
        if (source.hasItem() && matches(input, source.getItem())) {
          crafting.get(i).set(source.remove(1));
          break;
        }
      }
    }
    return true;
  }

  private static boolean matches(EmiIngredient input, ItemStack stack) {
    for (EmiStack option : input.getEmiStacks()) if (ItemStack.isSameItemSameComponents(option.getItemStack(), stack.copyWithCount(1))) return true;
    return false;
  }
}
