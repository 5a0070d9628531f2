// Stand-in for AE2's GenericInternalInventory: slots holding any key with an amount.
package appeng.api.behaviors;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

/**
 * This stub has fewer members than AE2's interface, which also reports capacity and per-key
 * limits.
 */
public interface GenericInternalInventory {
  int size();
  default boolean canInsert() { return true; }
  GenericStack getStack(int slot);
  void setStack(int slot, GenericStack stack);
  long insert(int slot, AEKey what, long amount, Actionable mode);
  long extract(int slot, AEKey what, long amount, Actionable mode);
  void beginBatch();
  void endBatch();
  void endBatchSuppressed();
}
