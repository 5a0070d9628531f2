// Stand-in for AE2's IPartitionList: which keys a partitioned storage accepts.
package appeng.util.prioritylist;

import appeng.api.config.FuzzyMode;
import appeng.api.config.IncludeExclude;
import appeng.api.stacks.AEKey;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public interface IPartitionList {
  boolean isListed(AEKey input);
  boolean isEmpty();

  default boolean matchesFilter(AEKey key, IncludeExclude mode) {
    if (isEmpty()) return true;
    return isListed(key) == (mode == IncludeExclude.WHITELIST);
  }

  static Builder builder() { return new Builder(); }

  final class Builder {
    private final Set<AEKey> keys = new LinkedHashSet<>();
    private FuzzyMode fuzzyMode;

    public Builder fuzzyMode(FuzzyMode mode) { this.fuzzyMode = mode; return this; }
    public Builder add(AEKey key) { keys.add(key); return this; }
    public Builder addAll(Collection<AEKey> added) { keys.addAll(added); return this; }

    public IPartitionList build() {
      return fuzzyMode != null ? new FuzzyPriorityList(keys, fuzzyMode) : new PrecisePriorityList(keys);
    }
  }
}
