// Stand-in for AE2's ICraftingRequester: a machine that asked for a craft and takes its final output.
package appeng.api.networking.crafting;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEKey;

public interface ICraftingRequester {
  /** Takes crafted items; returns how many it took (the rest goes to storage). */
  long insertCraftedItems(AEKey what, long amount, Actionable mode);
}
