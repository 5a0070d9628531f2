// Stand-in for AE2's BlockEntityNodeListener: the node listener of grid-connected block entities, which saves them on node changes.
package appeng.me.helpers;

import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;

public class BlockEntityNodeListener<T extends IGridConnectedBlockEntity> implements IGridNodeListener<T> {
  public static final BlockEntityNodeListener<IGridConnectedBlockEntity> INSTANCE = new BlockEntityNodeListener<>();

  @Override public void onSaveChanges(T nodeOwner, IGridNode node) { nodeOwner.saveChanges(); }
}
