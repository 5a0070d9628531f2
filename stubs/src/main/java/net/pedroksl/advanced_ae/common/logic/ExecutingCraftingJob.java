// Stand-in for AdvancedAE's ExecutingCraftingJob: an advanced CPU's running job: remaining crafts per pattern and what it waits for.
package net.pedroksl.advanced_ae.common.logic;

import appeng.api.crafting.IPatternDetails;
import appeng.crafting.inv.ListCraftingInventory;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExecutingCraftingJob {
  final Map<IPatternDetails, TaskProgress> tasks = new LinkedHashMap<>();
  final ListCraftingInventory waitingFor = new ListCraftingInventory();
  /** Typed Object, as the accessors read it. */
  final Object timeTracker = new ElapsedTimeTracker();

  /** Adds `crafts` runs of the pattern to the job. */
  public void addTask(IPatternDetails pattern, long crafts) {
    tasks.computeIfAbsent(pattern, p -> new TaskProgress()).value += crafts;
  }

  public long getRemainingCrafts(IPatternDetails pattern) {
    TaskProgress p = tasks.get(pattern);
    return p == null ? 0 : p.value;
  }

  public ListCraftingInventory getWaitingFor() { return waitingFor; }

  static class TaskProgress {
    long value;
  }
}
