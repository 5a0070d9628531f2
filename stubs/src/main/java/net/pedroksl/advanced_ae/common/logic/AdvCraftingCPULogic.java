// Stand-in for AdvancedAE's AdvCraftingCPULogic: runs an advanced CPU's job, pushing pattern inputs to providers.
package net.pedroksl.advanced_ae.common.logic;

import appeng.api.config.Actionable;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.stacks.KeyCounter;
import appeng.crafting.execution.CraftingCpuHelper;
import appeng.crafting.inv.ListCraftingInventory;
import appeng.me.service.CraftingService;
import net.minecraft.world.level.Level;
import net.pedroksl.advanced_ae.common.cluster.AdvCraftingCPU;

public class AdvCraftingCPULogic {
  final AdvCraftingCPU cpu;
  private ExecutingCraftingJob job;
  private final ListCraftingInventory inventory = new ListCraftingInventory();

  public AdvCraftingCPULogic(AdvCraftingCPU cpu) { this.cpu = cpu; }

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
          KeyCounter expectedOutputs = new KeyCounter();
          KeyCounter[] inputs = CraftingCpuHelper.extractPatternInputs(e.getKey(), inventory, level, expectedOutputs, new KeyCounter());
          if (inputs == null) break;
          if (!provider.pushPattern(e.getKey(), inputs)) {
            CraftingCpuHelper.reinjectPatternInputs(inventory, inputs);
            break;
          }
          for (var o : expectedOutputs) job.waitingFor.insert(o.getKey(), o.getLongValue(), Actionable.MODULATE);
          e.getValue().value--;
          pushed++;
        }
      }
    }
    if (pushed > 0) cpu.markDirty();
    return pushed;
  }
}
