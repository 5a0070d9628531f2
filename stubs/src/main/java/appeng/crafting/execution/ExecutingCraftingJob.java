// Stand-in for AE2's ExecutingCraftingJob: a CPU's running job: remaining crafts per pattern, what it waits for, the final output still due.
package appeng.crafting.execution;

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
  long remainingAmount;

  public ExecutingCraftingJob(ICraftingPlan plan, ICraftingRequester requester) {
    this.finalOutput = plan.finalOutput();
    this.requester = requester;
    this.remainingAmount = finalOutput.amount();
    plan.patternTimes().forEach(this::addTask);
    plan.patternTimes().forEach((p, times) -> p.getOutputs().forEach(o -> tracker().addMaxItems(o.amount() * times, o.what().getType())));
  }

  /** Adds `crafts` runs of the pattern to the job. */
  public void addTask(IPatternDetails pattern, long crafts) {
    tasks.computeIfAbsent(pattern, p -> new TaskProgress()).value += crafts;
  }

  public long getRemainingCrafts(IPatternDetails pattern) {
    TaskProgress p = tasks.get(pattern);
    return p == null ? 0 : p.value;
  }

  public ListCraftingInventory getWaitingFor() { return waitingFor; }
  public ElapsedTimeTracker tracker() { return (ElapsedTimeTracker) timeTracker; }
  public GenericStack getFinalOutput() { return finalOutput; }

  static class TaskProgress {
    long value;
  }
}
