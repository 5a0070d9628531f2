// Stand-in for AE2's ICraftingService: the grid's patterns and crafting CPUs; calculates and starts crafting jobs.
package appeng.api.networking.crafting;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGridService;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.Future;
import net.minecraft.world.level.Level;

public interface ICraftingService extends IGridService {
  Collection<IPatternDetails> getCraftingFor(AEKey output);
  boolean isRequesting(AEKey what);
  Set<ICraftingCPU> getCpus();

  Future<ICraftingPlan> beginCraftingCalculation(Level level, ICraftingSimulationRequester simRequester, AEKey craftWhat, long amount,
      CalculationStrategy strategy);

  /** Starts the plan on the target CPU, or on the first free CPU big enough when the target is null. */
  ICraftingSubmitResult submitJob(ICraftingPlan job, ICraftingRequester requestingMachine, ICraftingCPU target, boolean prioritizePower,
      IActionSource src);
}
