// Stand-in for AE2's ControllerBlockEntity: the controller whose node the grid's channels are routed from.
package appeng.blockentity.networking;

import appeng.api.networking.GridFlags;
import appeng.blockentity.grid.AENetworkedBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ControllerBlockEntity extends AENetworkedBlockEntity {
  public ControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
    getMainNode().setFlags(GridFlags.CANNOT_CARRY_COMPRESSED, GridFlags.DENSE_CAPACITY).setIdlePowerUsage(3);
  }
}
