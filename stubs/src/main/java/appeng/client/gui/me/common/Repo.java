// Stand-in for AE2's Repo: the client's view of a terminal's network entries; it knows which keys are craftable.
package appeng.client.gui.me.common;

import appeng.api.stacks.AEKey;
import java.util.HashSet;
import java.util.Set;

public class Repo {
  private final Set<AEKey> craftable = new HashSet<>();

  public boolean isCraftable(AEKey what) { return craftable.contains(what); }

  /** Called as the network's entry updates arrive. */
  public void setCraftable(AEKey what, boolean isCraftable) {
    if (isCraftable) craftable.add(what); else craftable.remove(what);
  }
}
