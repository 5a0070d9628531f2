// Stand-in for AE2's OutputSlot: a slot players can only take from.
package appeng.menu.slot;

import appeng.api.inventories.InternalInventory;
import net.minecraft.world.item.ItemStack;

public class OutputSlot extends AppEngSlot {
  public OutputSlot(InternalInventory inv, int invSlot, Object icon) { super(inv, invSlot); }

  @Override public boolean mayPlace(ItemStack stack) { return false; }
}
