// Stand-in for AE2's AENetworkedBlockEntity: a block entity with a main grid node created when ready.
package appeng.blockentity.grid;

import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.api.orientation.BlockOrientation;
import appeng.api.util.AECableType;
import appeng.blockentity.AEBaseBlockEntity;
import appeng.me.helpers.IGridConnectedBlockEntity;
import java.util.EnumSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike AE2, which loads and saves the main node's data in loadTag and saveAdditional, this stub
 * overrides neither, so no node state is kept across a save and load.
 */
public class AENetworkedBlockEntity extends AEBaseBlockEntity implements IInWorldGridNodeHost, IGridConnectedBlockEntity {
  private final IManagedGridNode mainNode;

  public AENetworkedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
    this.mainNode = GridHelper.createManagedNode(this, NodeListener.INSTANCE);
  }

  @Override public IManagedGridNode getMainNode() { return mainNode; }

  @Override public IGridNode getGridNode(Direction dir) { return mainNode.getNode(); }

  @Override public AECableType getCableConnectionType(Direction dir) { return AECableType.SMART; }

  public Set<Direction> getGridConnectableSides(BlockOrientation orientation) { return EnumSet.allOf(Direction.class); }

  protected void onGridConnectableSidesChanged() { mainNode.setExposedOnSides(getGridConnectableSides(getOrientation())); }

  protected void onMainNodeStateChanged(IGridNodeListener.State reason) {}

  @Override public void onReady() {
    super.onReady();
    mainNode.setExposedOnSides(getGridConnectableSides(getOrientation()));
    mainNode.create(getLevel(), getBlockPos());
  }

  @Override public void setRemoved() {
    super.setRemoved();
    mainNode.destroy();
  }

  @Override public void onChunkUnloaded() {
    super.onChunkUnloaded();
    mainNode.destroy();
  }

  /** Passes node state changes on to the block entity. */
  static final class NodeListener implements IGridNodeListener<AENetworkedBlockEntity> {
    static final NodeListener INSTANCE = new NodeListener();

    @Override public void onSaveChanges(AENetworkedBlockEntity owner, IGridNode node) { owner.saveChanges(); }
    @Override public void onStateChanged(AENetworkedBlockEntity owner, IGridNode node, State state) { owner.onMainNodeStateChanged(state); }
  }
}
