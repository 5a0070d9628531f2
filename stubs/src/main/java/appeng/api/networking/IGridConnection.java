// Stand-in for AE2's IGridConnection: a link between two nodes.
package appeng.api.networking;

public interface IGridConnection {
  IGridNode a();
  IGridNode b();
  IGridNode getOtherSide(IGridNode node);
  int getUsedChannels();
  boolean isInWorld();
  void destroy();
}
