// Stand-in for AE2's CraftingService: the patterns the grid's crafting providers offer, the grid's crafting CPUs, and crafting jobs:
// it plans a request, starts it on a CPU, ticks the CPUs and hands them the crafted items that enter the grid's storage.
package appeng.me.service;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridServiceProvider;
import appeng.api.networking.crafting.CalculationStrategy;
import appeng.api.networking.crafting.CraftingSubmitErrorCode;
import appeng.api.networking.crafting.ICraftingCPU;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.crafting.ICraftingRequester;
import appeng.api.networking.crafting.ICraftingService;
import appeng.api.networking.crafting.ICraftingSimulationRequester;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.blockentity.crafting.CraftingBlockEntity;
import appeng.crafting.CraftingCalculation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class CraftingService implements ICraftingService, IGridServiceProvider {
  private final IGrid grid;
  private final Map<IGridNode, List<IPatternDetails>> patterns = new LinkedHashMap<>();
  /** CPUs that are not AE2 crafting blocks (AdvancedAE adds its CPUs here). */
  private final Set<ICraftingCPU> addedCpus = new LinkedHashSet<>();

  public CraftingService(IGrid grid) { this.grid = grid; }

  @Override public void addNode(IGridNode node, CompoundTag savedData) { refreshNodeCraftingProvider(node); }
  @Override public void removeNode(IGridNode node) { patterns.remove(node); }

  public void refreshNodeCraftingProvider(IGridNode node) {
    ICraftingProvider provider = node.getService(ICraftingProvider.class);
    if (provider != null) patterns.put(node, List.copyOf(provider.getAvailablePatterns()));
  }

  @Override public Collection<IPatternDetails> getCraftingFor(AEKey output) {
    Set<IPatternDetails> out = new LinkedHashSet<>();
    patterns.values().forEach(l -> l.stream().filter(p -> p.getOutputs().stream().anyMatch(o -> o.what().equals(output))).forEach(out::add));
    return out;
  }

  /** The providers of the grid that offer the pattern. */
  public Iterable<ICraftingProvider> getProviders(IPatternDetails pattern) {
    List<ICraftingProvider> out = new ArrayList<>();
    patterns.forEach((node, list) -> { if (list.contains(pattern)) out.add(node.getService(ICraftingProvider.class)); });
    return out;
  }

  /**
   * This stub always answers false, unlike AE2, which reports whether the grid is currently
   * crafting the key.
   */
  @Override public boolean isRequesting(AEKey what) { return false; }

  public void addCpu(ICraftingCPU cpu) { addedCpus.add(cpu); }

  @Override public Set<ICraftingCPU> getCpus() {
    Set<ICraftingCPU> cpus = new LinkedHashSet<>();
    for (IGridNode node : grid.getNodes()) {
      if (node.getOwner() instanceof CraftingBlockEntity be && be.getCluster() != null) cpus.add(be.getCluster());
    }
    cpus.addAll(addedCpus);
    return cpus;
  }

  @Override public Future<ICraftingPlan> beginCraftingCalculation(Level level, ICraftingSimulationRequester simRequester, AEKey craftWhat,
      long amount, CalculationStrategy strategy) {
    // This stub plans the job at once on the calling thread and returns an already completed
    // future, while AE2 runs the calculation on a separate thread.
    return CompletableFuture.completedFuture(new CraftingCalculation(grid).run(craftWhat, amount, strategy));
  }

  @Override public ICraftingSubmitResult submitJob(ICraftingPlan job, ICraftingRequester requestingMachine, ICraftingCPU target,
      boolean prioritizePower, IActionSource src) {
    if (job.simulation()) return ICraftingSubmitResult.of(CraftingSubmitErrorCode.INCOMPLETE_PLAN);
    if (target == null) {
      // This stub picks the first idle CPU with enough storage in getCpus order and ignores
      // prioritizePower, whereas AE2 sorts the candidate CPUs by that flag.
      target = getCpus().stream().filter(c -> !c.isBusy() && c.getAvailableStorage() >= job.bytes()).findFirst().orElse(null);
      if (target == null) return ICraftingSubmitResult.of(CraftingSubmitErrorCode.NO_CPU_FOUND);
    }
    return target.submitJob(grid, job, src, requestingMachine);
  }

  /** Gives the CPUs the crafted items they wait for; returns how many they took. */
  public long insertIntoCpus(AEKey what, long amount, Actionable mode) {
    long taken = 0;
    for (ICraftingCPU cpu : getCpus()) if (taken < amount) taken += cpu.insert(what, amount - taken, mode);
    return taken;
  }

  @Override public void onServerEndTick() {
    for (ICraftingCPU cpu : getCpus()) cpu.tickCraftingLogic(grid.getEnergyService(), this);
  }
}
