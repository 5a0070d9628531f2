// Stand-in for AE2's PrecisePriorityList: exact key matching.
package appeng.util.prioritylist;

import appeng.api.stacks.AEKey;
import java.util.Set;

public class PrecisePriorityList implements IPartitionList {
  private final Set<AEKey> keys;

  public PrecisePriorityList(Set<AEKey> keys) { this.keys = keys; }

  @Override public boolean isListed(AEKey input) { return keys.contains(input); }
  @Override public boolean isEmpty() { return keys.isEmpty(); }
}
