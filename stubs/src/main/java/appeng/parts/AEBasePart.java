// Stand-in for AE2's AEBasePart: a part with its item, host, side and main grid node.
package appeng.parts;

import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.security.IActionHost;
import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.api.parts.IPartItem;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Unlike AE2's part, this stub neither saves nor loads its grid node or anything else to NBT; it
 * only keeps the item, host, side and block entity it was given.
 */
public abstract class AEBasePart implements IPart, IActionHost {
  private final IManagedGridNode mainNode;
  private IPartItem<?> partItem;
  private IPartHost host;
  private BlockEntity blockEntity;
  private Direction side;

  public AEBasePart(IPartItem<?> partItem) {
    this.partItem = partItem;
    this.mainNode = GridHelper.createManagedNode(this, (owner, node) -> owner.getHost().markForSave());
  }

  public IManagedGridNode getMainNode() { return mainNode; }
  @Override public IGridNode getGridNode() { return mainNode.getNode(); }
  @Override public IGridNode getActionableNode() { return mainNode.getNode(); }
  @Override public IPartItem<?> getPartItem() { return partItem; }
  protected void setPartItem(IPartItem<?> partItem) { this.partItem = partItem; }
  public IPartHost getHost() { return host; }
  public BlockEntity getBlockEntity() { return blockEntity; }
  public Direction getSide() { return side; }
  public Level getLevel() { return blockEntity == null ? null : blockEntity.getLevel(); }
  public boolean isClientSide() { return getLevel() != null && getLevel().isClientSide(); }

  /** A part's node sits at its host's position and reaches the grid only through its host's cable. */
  @Override public void addToWorld() {
    mainNode.setExposedOnSides(java.util.EnumSet.noneOf(Direction.class));
    mainNode.create(getLevel(), blockEntity.getBlockPos());
  }

  @Override public void removeFromWorld() { mainNode.destroy(); }

  @Override public void setPartHostInfo(Direction side, IPartHost host, BlockEntity blockEntity) {
    this.side = side;
    this.host = host;
    this.blockEntity = blockEntity;
  }
}
