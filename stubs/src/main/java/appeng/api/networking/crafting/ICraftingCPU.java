// Stand-in for AE2's ICraftingCPU: a crafting CPU of a grid. The last three members are how the grid's crafting service reaches the CPU's logic.
package appeng.api.networking.crafting;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

public interface ICraftingCPU {
  boolean isBusy();
  long getAvailableStorage();
  int getCoProcessors();

  ICraftingSubmitResult submitJob(IGrid grid, ICraftingPlan plan, IActionSource src, ICraftingRequester requester);

  /** One tick of the CPU's job: pushes patterns to providers. */
  void tickCraftingLogic(IEnergyService energy, ICraftingService crafting);

  /** Takes crafted items the job waits for; returns how many it took. */
  long insert(AEKey what, long amount, Actionable mode);
}
