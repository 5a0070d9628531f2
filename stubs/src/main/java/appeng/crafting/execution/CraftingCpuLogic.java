// Stand-in for AE2's CraftingCpuLogic: runs a CPU's job, pushing pattern inputs to providers each tick.
package appeng.crafting.execution;

import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.energy.IEnergyService;
import appeng.crafting.inv.ListCraftingInventory;
import appeng.me.cluster.implementations.CraftingCPUCluster;
import appeng.me.service.CraftingService;
import net.minecraft.world.level.Level;

public class CraftingCpuLogic {
  final CraftingCPUCluster cluster;
  private ExecutingCraftingJob job;
  private final ListCraftingInventory inventory = new ListCraftingInventory();

  public CraftingCpuLogic(CraftingCPUCluster cluster) { this.cluster = cluster; }

  public void setJob(ExecutingCraftingJob job) { this.job = job; }
  public ExecutingCraftingJob getJob() { return job; }
  public ListCraftingInventory getInventory() { return inventory; }

  /** Pushes up to maxPatterns crafts to the providers of each pattern; returns how many went out. */
  public int executeCrafting(int maxPatterns, CraftingService craftingService, IEnergyService energyService, Level level) {
    if (job == null) return 0;
    int pushed = 0;
    for (var e : job.tasks.entrySet()) {
      for (ICraftingProvider provider : craftingService.getProviders(e.getKey())) {
        while (pushed < maxPatterns && e.getValue().value > 0 && !provider.isBusy()) {
          var expectedOutputs = new appeng.api.stacks.KeyCounter();
          var inputs = CraftingCpuHelper.extractPatternInputs(e.getKey(), inventory, level, expectedOutputs, new appeng.api.stacks.KeyCounter());
          if (inputs == null) break;
          if (!provider.pushPattern(e.getKey(), inputs)) { CraftingCpuHelper.reinjectPatternInputs(inventory, inputs); break; }
          for (var o : expectedOutputs) job.waitingFor.insert(o.getKey(), o.getLongValue(), appeng.api.config.Actionable.MODULATE);
          e.getValue().value--;
          pushed++;
        }
      }
    }
    return pushed;
  }
}
