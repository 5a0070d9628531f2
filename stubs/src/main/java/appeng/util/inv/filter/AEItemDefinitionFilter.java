// Stand-in for AE2's AEItemDefinitionFilter: only the given item may go in.
package appeng.util.inv.filter;

import appeng.api.inventories.InternalInventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class AEItemDefinitionFilter implements IAEItemFilter {
  private final ItemLike definition;

  public AEItemDefinitionFilter(ItemLike definition) { this.definition = definition; }

  @Override public boolean allowInsert(InternalInventory inv, int slot, ItemStack stack) { return stack.is(definition.asItem()); }
}
