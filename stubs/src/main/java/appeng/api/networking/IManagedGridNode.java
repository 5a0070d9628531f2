// Stand-in for AE2's IManagedGridNode: a block entity's node, set up before it exists and created when ready.
package appeng.api.networking;

import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IManagedGridNode {
  IManagedGridNode setFlags(GridFlags... flags);
  IManagedGridNode setExposedOnSides(Set<Direction> sides);
  IManagedGridNode setIdlePowerUsage(double usagePerTick);
  IManagedGridNode setVisualRepresentation(ItemStack stack);
  IManagedGridNode setInWorldNode(boolean inWorld);
  IManagedGridNode setTagName(String name);
  IManagedGridNode setGridColor(appeng.api.util.AEColor color);
  <T> IManagedGridNode addService(Class<T> serviceClass, T service);
  default IManagedGridNode setVisualRepresentation(net.minecraft.world.level.ItemLike item) { return setVisualRepresentation(new ItemStack(item)); }
  /** The node's saved state; the stand-in grid keeps none beyond the live node. */
  default void saveToNBT(net.minecraft.nbt.CompoundTag tag) {}
  default void loadFromNBT(net.minecraft.nbt.CompoundTag tag) {}
  void create(Level level, BlockPos pos);
  void destroy();
  IGridNode getNode();
  IGrid getGrid();
  boolean isReady();
  boolean isActive();
  boolean isOnline();
  boolean isPowered();
  boolean hasGridBooted();

  default boolean ifPresent(BiConsumer<IGrid, IGridNode> action) {
    IGridNode node = getNode();
    if (node == null || node.getGrid() == null) return false;
    action.accept(node.getGrid(), node);
    return true;
  }
}
