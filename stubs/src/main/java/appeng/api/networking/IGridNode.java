// Stand-in for AE2's IGridNode: a node in a grid, with its owner, services, flags and connections.
package appeng.api.networking;

import java.util.List;
import net.minecraft.world.level.Level;

public interface IGridNode {
  IGrid getGrid();
  Object getOwner();
  Level getLevel();
  <T> T getService(Class<T> serviceClass);
  boolean hasFlag(GridFlags flag);
  List<IGridConnection> getConnections();
  boolean isOnline();
  boolean isActive();
  boolean isPowered();
  int getUsedChannels();
  int getMaxChannels();
  double getIdlePowerUsage();
}
