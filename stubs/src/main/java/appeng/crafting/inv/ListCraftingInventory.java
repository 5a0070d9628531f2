// Stand-in for AE2's ListCraftingInventory: the keys a crafting CPU holds, with a change hook.
package appeng.crafting.inv;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

public class ListCraftingInventory {
  public final KeyCounter list = new KeyCounter();
  private final Runnable listener;

  public ListCraftingInventory(Runnable listener) { this.listener = listener; }
  public ListCraftingInventory() { this(() -> {}); }

  public void insert(AEKey what, long amount, Actionable mode) {
    if (mode == Actionable.MODULATE && amount > 0) { list.add(what, amount); listener.run(); }
  }

  public long extract(AEKey what, long amount, Actionable mode) {
    long taken = Math.min(amount, list.get(what));
    if (mode == Actionable.MODULATE && taken > 0) { list.remove(what, taken); list.removeZeros(); listener.run(); }
    return taken;
  }

  public KeyCounter list() { return list; }
  public void clear() { list.clear(); }
}
