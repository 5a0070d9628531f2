// Stand-in for AE2's PatternTermSlot: shows the result a pattern terminal would encode.
package appeng.menu.slot;

import appeng.util.inv.AppEngInternalInventory;
import net.minecraft.world.item.ItemStack;

public class PatternTermSlot extends AppEngSlot {
  public PatternTermSlot() { super(new AppEngInternalInventory(1), 0); }

  public void setResultItem(ItemStack stack) { getInventory().setItemDirect(0, stack); }
}
