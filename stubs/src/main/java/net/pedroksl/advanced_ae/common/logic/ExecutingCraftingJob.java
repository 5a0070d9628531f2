// Stand-in for AdvancedAE's ExecutingCraftingJob: an advanced CPU's running job: remaining crafts per pattern, what it waits for, the final output still due.
package net.pedroksl.advanced_ae.common.logic;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.crafting.ICraftingRequester;
import appeng.api.stacks.GenericStack;
import appeng.crafting.inv.ListCraftingInventory;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExecutingCraftingJob {
  final Map<IPatternDetails, TaskProgress> tasks = new LinkedHashMap<>();
  final ListCraftingInventory waitingFor = new ListCraftingInventory();
  /** Typed Object, as the accessors read it. */
  final Object timeTracker = new ElapsedTimeTracker();
  final GenericStack finalOutput;
  final ICraftingRequester requester;

  public ExecutingCraftingJob(ICraftingPlan plan, ICraftingRequester requester) {
    this.finalOutput = plan.finalOutput();
    this.requester = requester;
    plan.patternTimes().forEach((p, times) -> {
      tasks.computeIfAbsent(p, k -> new TaskProgress()).value += times;
      p.getOutputs().forEach(o -> tracker().addMaxItems(o.amount() * times, o.what().getType()));
    });
  }

  public long getRemainingCrafts(IPatternDetails pattern) {
    TaskProgress p = tasks.get(pattern);
    return p == null ? 0 : p.value;
  }

  public ListCraftingInventory getWaitingFor() { return waitingFor; }
  public ElapsedTimeTracker tracker() { return (ElapsedTimeTracker) timeTracker; }

  static class TaskProgress {
    long value;
  }
}
