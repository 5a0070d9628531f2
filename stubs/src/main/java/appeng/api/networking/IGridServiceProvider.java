// Stand-in for AE2's IGridServiceProvider: the grid's hooks into a service as nodes join and leave.
package appeng.api.networking;

import net.minecraft.nbt.CompoundTag;

public interface IGridServiceProvider {
  default void onServerEndTick() {}
  default void removeNode(IGridNode node) {}
  default void addNode(IGridNode node, CompoundTag savedData) {}
}
