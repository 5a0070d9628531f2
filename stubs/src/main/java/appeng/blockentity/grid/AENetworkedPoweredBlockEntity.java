// Stand-in for AE2's AENetworkedPoweredBlockEntity: a powered inventory block entity with a main grid node.
package appeng.blockentity.grid;

import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.api.orientation.BlockOrientation;
import appeng.api.util.AECableType;
import appeng.blockentity.powersink.AEBasePoweredBlockEntity;
import appeng.me.helpers.IGridConnectedBlockEntity;
import java.util.EnumSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AENetworkedPoweredBlockEntity extends AEBasePoweredBlockEntity implements IInWorldGridNodeHost, IGridConnectedBlockEntity {
  /**
   * The main node's data is neither saved nor loaded with the block entity in this stub, unlike
   * AE2, which writes the main node into the block entity's saved data and reads it back on load.
   */
  private final IManagedGridNode mainNode;

  public AENetworkedPoweredBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
    this.mainNode = GridHelper.createManagedNode(this, new IGridNodeListener<AENetworkedPoweredBlockEntity>() {
      @Override public void onSaveChanges(AENetworkedPoweredBlockEntity owner, IGridNode node) { owner.saveChanges(); }
      @Override public void onStateChanged(AENetworkedPoweredBlockEntity owner, IGridNode node, State state) { owner.onMainNodeStateChanged(state); }
    });
  }

  @Override public IManagedGridNode getMainNode() { return mainNode; }
  @Override public IGridNode getGridNode(Direction dir) { return mainNode.getNode(); }
  @Override public AECableType getCableConnectionType(Direction dir) { return AECableType.COVERED; }
  @Override public void saveChanges() { super.saveChanges(); }

  public Set<Direction> getGridConnectableSides(BlockOrientation orientation) { return EnumSet.allOf(Direction.class); }

  protected void onMainNodeStateChanged(IGridNodeListener.State reason) {}

  @Override public void onReady() {
    super.onReady();
    mainNode.create(getLevel(), getBlockPos());
  }

  @Override public void setRemoved() {
    super.setRemoved();
    mainNode.destroy();
  }
}
