// Stand-in for AdvancedAE's ElapsedTimeTracker: how many items an advanced CPU's job expects in all and still expects.
package net.pedroksl.advanced_ae.common.logic;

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
