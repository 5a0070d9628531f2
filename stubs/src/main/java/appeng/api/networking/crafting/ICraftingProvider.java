// Stand-in for AE2's ICraftingProvider: a node service offering patterns and accepting pushed inputs.
package appeng.api.networking.crafting;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IManagedGridNode;
import appeng.api.stacks.KeyCounter;
import java.util.List;

public interface ICraftingProvider {
  List<IPatternDetails> getAvailablePatterns();
  boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder);
  boolean isBusy();


  /** Tells the node's grid that the offered patterns changed. */
  static void requestUpdate(IManagedGridNode node) {
    node.ifPresent((grid, n) -> {
      if (grid.getCraftingService() instanceof appeng.me.service.CraftingService service) service.refreshNodeCraftingProvider(n);
    });
  }
}
