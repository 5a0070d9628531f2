// Stand-in for AE2's CableBusBlock: the block holding a cable and parts; using it uses the part on the clicked side.
package appeng.block.networking;

import appeng.block.AEBaseEntityBlock;
import appeng.blockentity.networking.CableBusBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class CableBusBlock extends AEBaseEntityBlock<CableBusBlockEntity> {
  public CableBusBlock(Properties props) { super(props); }

  @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
    CableBusBlockEntity bus = getBlockEntity(level, pos);
    var part = bus == null ? null : bus.getPart(hit.getDirection());
    return part != null && part.onUseWithoutItem(player, hit.getLocation()) ? InteractionResult.sidedSuccess(level.isClientSide()) : InteractionResult.PASS;
  }
}
