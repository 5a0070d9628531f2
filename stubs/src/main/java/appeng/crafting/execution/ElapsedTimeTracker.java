// Stand-in for AE2's ElapsedTimeTracker: how many items a crafting job expects in all and still expects.
package appeng.crafting.execution;

import appeng.api.stacks.AEKeyType;

public class ElapsedTimeTracker {
  private long startItems;
  private long remainingItems;

  void addMaxItems(long amount, AEKeyType type) {
    startItems += amount;
    remainingItems += amount;
  }

  void decrementItems(long amount, AEKeyType type) { remainingItems -= amount; }

  public long getStartItemCount() { return startItems; }
  public long getRemainingItemCount() { return remainingItems; }
}
