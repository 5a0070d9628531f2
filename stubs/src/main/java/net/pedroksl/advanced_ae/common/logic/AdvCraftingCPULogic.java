// Stand-in for AdvancedAE's AdvCraftingCPULogic: runs an advanced CPU's job as AE2's CPU logic does: takes its items from storage, pushes
// pattern inputs to the providers each tick, takes back the crafted items it waits for and returns the rest to storage when done.
package net.pedroksl.advanced_ae.common.logic;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.CraftingSubmitErrorCode;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.crafting.ICraftingRequester;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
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

  public ExecutingCraftingJob getJob() { return job; }
  public ListCraftingInventory getInventory() { return inventory; }

  public ICraftingSubmitResult trySubmitJob(IGrid grid, ICraftingPlan plan, IActionSource src, ICraftingRequester requester) {
    if (job != null) return ICraftingSubmitResult.of(CraftingSubmitErrorCode.CPU_BUSY);
    if (plan.bytes() > cpu.getAvailableStorage()) return ICraftingSubmitResult.of(CraftingSubmitErrorCode.CPU_TOO_SMALL);
    if (!CraftingCpuHelper.tryExtractInitialItems(plan, grid, inventory, src)) return ICraftingSubmitResult.of(CraftingSubmitErrorCode.MISSING_INGREDIENT);
    job = new ExecutingCraftingJob(plan, requester);
    // Succeeds without a crafting link; AE2's CPU logic returns a successful result that carries
    // the job's link.
    return ICraftingSubmitResult.of(null);
  }

  public void tickCraftingLogic(IEnergyService energyService, CraftingService craftingService) {
    // Skips AE2's checks for an inactive CPU and a cancelled job.
    if (job == null) return;
    // Allows coProcessors + 1 pushes each tick, where AE2 subtracts the pushes of the last three
    // ticks.
    executeCrafting(cpu.getCoProcessors() + 1, craftingService, energyService, cpu.getGrid().getPivot().getLevel());
    if (job.tasks.isEmpty() && job.waitingFor.list.isEmpty()) {
      CraftingCpuHelper.storeItems(cpu.getGrid(), inventory);
      job = null;
    }
  }

  /** Pushes up to maxPatterns crafts to the providers of each pattern; returns how many went out. */
  public int executeCrafting(int maxPatterns, CraftingService craftingService, IEnergyService energyService, Level level) {
    if (job == null) return 0;
    int pushed = 0;
    for (var it = job.tasks.entrySet().iterator(); it.hasNext();) {
      var e = it.next();
      for (ICraftingProvider provider : craftingService.getProviders(e.getKey())) {
        while (pushed < maxPatterns && e.getValue().value > 0 && !provider.isBusy()) {
          KeyCounter expectedOutputs = new KeyCounter(), containerItems = new KeyCounter();
          KeyCounter[] inputs = CraftingCpuHelper.extractPatternInputs(e.getKey(), inventory, level, expectedOutputs, containerItems);
          if (inputs == null) break;
          double power = CraftingCpuHelper.calculatePatternPower(inputs);
          if (energyService.extractAEPower(power, Actionable.SIMULATE, PowerMultiplier.CONFIG) < power - 0.01 || !provider.pushPattern(e.getKey(), inputs)) {
            CraftingCpuHelper.reinjectPatternInputs(inventory, inputs);
            break;
          }
          energyService.extractAEPower(power, Actionable.MODULATE, PowerMultiplier.CONFIG);
          for (var o : expectedOutputs) job.waitingFor.insert(o.getKey(), o.getLongValue(), Actionable.MODULATE);
          for (var c : containerItems) {
            job.waitingFor.insert(c.getKey(), c.getLongValue(), Actionable.MODULATE);
            job.tracker().addMaxItems(c.getLongValue(), c.getKey().getType());
          }
          e.getValue().value--;
          pushed++;
        }
      }
      if (e.getValue().value <= 0) it.remove();
    }
    if (pushed > 0) cpu.markDirty();
    return pushed;
  }

  /** Takes what the job waits for: the final output goes to the requester (the rest stays in storage), other items into the CPU. */
  public long insert(AEKey what, long amount, Actionable mode) {
    if (job == null) return 0;
    long n = Math.min(amount, job.waitingFor.extract(what, amount, Actionable.SIMULATE));
    if (n <= 0) return 0;
    // No dirty mark here, unlike AE2 on a MODULATE insert.
    if (mode == Actionable.MODULATE) {
      job.waitingFor.extract(what, n, Actionable.MODULATE);
      job.tracker().decrementItems(n, what.getType());
    }
    if (!what.equals(job.finalOutput.what())) {
      inventory.insert(what, n, mode);
      return n;
    }
    // AE2 sends it through the job's link and ends the job once all of it arrived; no count is
    // kept here.
    return job.requester == null ? 0 : job.requester.insertCraftedItems(what, n, mode);
  }
}
