// Stand-in for AE2's IAECluster: a formed multiblock.
package appeng.me.cluster;

import java.util.Iterator;
import net.minecraft.core.BlockPos;

public interface IAECluster {
  BlockPos getBoundsMin();
  BlockPos getBoundsMax();
  boolean isDestroyed();
  void updateStatus(boolean updateGrid);
  void destroy();
  Iterator<?> getBlockEntities();
}
