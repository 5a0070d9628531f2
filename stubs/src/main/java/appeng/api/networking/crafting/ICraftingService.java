// Stand-in for AE2's ICraftingService: the grid's patterns and crafting CPUs.
package appeng.api.networking.crafting;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGridService;
import appeng.api.stacks.AEKey;
import java.util.Collection;

public interface ICraftingService extends IGridService {
  Collection<IPatternDetails> getCraftingFor(AEKey output);
  boolean isRequesting(AEKey what);
}
