// Stand-in for AE2's FuzzyPriorityList: matching that ignores components.
package appeng.util.prioritylist;

import appeng.api.config.FuzzyMode;
import appeng.api.stacks.AEKey;
import java.util.Set;

public class FuzzyPriorityList implements IPartitionList {
  private final Set<AEKey> keys;
  private final FuzzyMode mode;

  public FuzzyPriorityList(Set<AEKey> keys, FuzzyMode mode) {
    this.keys = keys;
    this.mode = mode;
  }

  @Override public boolean isListed(AEKey input) { return keys.stream().anyMatch(k -> k.fuzzyEquals(input)); }
  @Override public boolean isEmpty() { return keys.isEmpty(); }
}
