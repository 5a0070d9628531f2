// Stand-in for AE2's CraftingCalculation: plans a craft over the grid's patterns and stored items. The requested item is always crafted;
// each ingredient is taken from the surplus of earlier crafts, then from storage as far as it is there, the rest crafted by its first pattern (never one already in the chain), else missing.
package appeng.crafting;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.CalculationStrategy;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

public class CraftingCalculation {
  private final IGrid grid;
  private final KeyCounter available;
  private final KeyCounter used = new KeyCounter();
  private final KeyCounter missing = new KeyCounter();
  /** What crafts make beyond what was asked of them, used before storage. */
  private final KeyCounter surplus = new KeyCounter();
  private final Map<IPatternDetails, Long> patternTimes = new LinkedHashMap<>();
  private final Deque<IPatternDetails> chain = new ArrayDeque<>();
  private long bytes;

  public CraftingCalculation(IGrid grid) {
    this.grid = grid;
    this.available = grid.getStorageService().getInventory().getAvailableStacks();
  }

  public CraftingPlan run(AEKey what, long amount, CalculationStrategy strategy) {
    craft(what, amount);
    return new CraftingPlan(new GenericStack(what, amount), bytes, !missing.isEmpty(), used, missing, patternTimes);
  }

  private void request(AEKey what, long amount) {
    long spare = Math.min(amount, surplus.get(what));
    surplus.remove(what, spare);
    amount -= spare;
    long take = Math.min(amount, available.get(what));
    if (take > 0) {
      available.remove(what, take);
      used.add(what, take);
      bytes += take;
    }
    if (amount > take) craft(what, amount - take);
  }

  private void craft(AEKey what, long amount) {
    IPatternDetails pattern = grid.getCraftingService().getCraftingFor(what).stream().filter(p -> !chain.contains(p)).findFirst().orElse(null);
    if (pattern == null) {
      missing.add(what, amount);
      return;
    }
    long perCraft = pattern.getOutputs().stream().filter(o -> o.what().equals(what)).mapToLong(GenericStack::amount).sum();
    long times = (amount + perCraft - 1) / perCraft;
    patternTimes.merge(pattern, times, Long::sum);
    chain.push(pattern);
    for (IPatternDetails.IInput input : pattern.getInputs()) {
      GenericStack[] options = input.getPossibleInputs();
      long per = options[0].amount() * input.getMultiplier();
      GenericStack pick = options[0];
      for (GenericStack option : options) if (available.get(option.what()) >= option.amount() * input.getMultiplier() * times) { pick = option; per = option.amount() * input.getMultiplier(); break; }
      request(pick.what(), per * times);
    }
    chain.pop();
    for (GenericStack output : pattern.getOutputs()) {
      long made = output.amount() * times - (output.what().equals(what) ? amount : 0);
      if (made > 0) surplus.add(output.what(), made);
      bytes += output.amount() * times;
    }
  }
}
