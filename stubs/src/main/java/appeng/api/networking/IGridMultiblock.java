// Stand-in for AE2's IGridMultiblock: a node service listing the nodes of the same multiblock.
package appeng.api.networking;

import java.util.Iterator;

@FunctionalInterface
public interface IGridMultiblock {
  Iterator<IGridNode> getMultiblockNodes();
}
