// Stand-in for AE2's FuzzyPriorityList: matching that ignores components, except that a damaged item matches only items on the same side
// of the mode's damage break point (any damage for IGNORE_ALL).
package appeng.util.prioritylist;

import appeng.api.config.FuzzyMode;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import java.util.Set;
import net.minecraft.world.item.ItemStack;

public class FuzzyPriorityList implements IPartitionList {
  private final Set<AEKey> keys;
  private final FuzzyMode mode;

  public FuzzyPriorityList(Set<AEKey> keys, FuzzyMode mode) {
    this.keys = keys;
    this.mode = mode;
  }

  @Override public boolean isListed(AEKey input) { return keys.stream().anyMatch(k -> k.fuzzyEquals(input) && sameDamageSide(k, input)); }
  @Override public boolean isEmpty() { return keys.isEmpty(); }

  private boolean sameDamageSide(AEKey a, AEKey b) {
    if (mode == FuzzyMode.IGNORE_ALL || !(a instanceof AEItemKey ia) || !(b instanceof AEItemKey ib)) return true;
    ItemStack sa = ia.toStack(), sb = ib.toStack();
    if (!sa.isDamageableItem() || !sb.isDamageableItem()) return true;
    int breakPoint = (int) (mode.breakPoint * sa.getMaxDamage());
    return sa.getDamageValue() <= breakPoint == sb.getDamageValue() <= breakPoint;
  }
}
