// Stand-in for AE2's IGridConnectedBlockEntity: a block entity with a main grid node.
package appeng.me.helpers;

import appeng.api.networking.IGridNode;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.security.IActionHost;

public interface IGridConnectedBlockEntity extends IActionHost, appeng.api.networking.IInWorldGridNodeHost {
  IManagedGridNode getMainNode();

  default IGridNode getGridNode() { return getMainNode().getNode(); }

  @Override default IGridNode getGridNode(net.minecraft.core.Direction dir) { return getGridNode(); }

  @Override default IGridNode getActionableNode() { return getGridNode(); }

  /**
   * This stub gives an empty default, whereas AE2's block entities mark themselves changed here.
   */
  default void saveChanges() {}
}
