// Stand-in for AE2's ICraftingPlan: a calculated crafting job: what it makes, the items it takes from storage, what is missing and how often each pattern runs.
package appeng.api.networking.crafting;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import java.util.Map;

public interface ICraftingPlan {
  GenericStack finalOutput();
  long bytes();
  boolean simulation();
  KeyCounter usedItems();
  KeyCounter missingItems();
  Map<IPatternDetails, Long> patternTimes();
}
