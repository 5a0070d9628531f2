// Stand-in for AE2's FakeSlot: a slot holding a ghost copy of what is put in.
package appeng.menu.slot;

import appeng.api.inventories.InternalInventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FakeSlot extends AppEngSlot {
  public FakeSlot(InternalInventory inv, int invSlot) { super(inv, invSlot); }

  @Override public boolean mayPickup(Player player) { return false; }
}
