// Stand-in for AE2's AEBaseEntityBlock: a block with one AE2 block entity class and its tickers.
package appeng.block;

import appeng.api.orientation.IOrientationStrategy;
import appeng.api.orientation.OrientationStrategies;
import appeng.blockentity.AEBaseBlockEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class AEBaseEntityBlock<T extends AEBaseBlockEntity> extends Block implements EntityBlock {
  private Class<T> blockEntityClass;
  private BlockEntityType<T> blockEntityType;
  private BlockEntityTicker<T> clientTicker;
  private BlockEntityTicker<T> serverTicker;

  public AEBaseEntityBlock(Properties props) {
    super(props);
  }

  /** The orientation properties this block's states carry. */
  public IOrientationStrategy getOrientationStrategy() { return OrientationStrategies.none(); }

  @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    super.createBlockStateDefinition(builder);
    getOrientationStrategy().getProperties().forEach(builder::add);
  }

  public void setBlockEntity(Class<T> blockEntityClass, BlockEntityType<T> type, BlockEntityTicker<T> clientTicker, BlockEntityTicker<T> serverTicker) {
    this.blockEntityClass = blockEntityClass;
    this.blockEntityType = type;
    this.clientTicker = clientTicker;
    this.serverTicker = serverTicker;
  }

  public BlockEntityType<T> getBlockEntityType() { return blockEntityType; }

  public T getBlockEntity(net.minecraft.world.level.BlockGetter level, BlockPos pos) {
    // Only a Level is searched in this stub, so any other BlockGetter gives null, whereas AE2
    // reads the block entity from any getter.
    BlockEntity be = level instanceof Level l ? l.getBlockEntity(pos) : null;
    return blockEntityClass != null && blockEntityClass.isInstance(be) ? blockEntityClass.cast(be) : null;
  }

  @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return blockEntityType == null ? null : blockEntityType.create(pos, state);
  }

  @SuppressWarnings("unchecked")
  @Override public <E extends BlockEntity> BlockEntityTicker<E> getTicker(Level level, BlockState state, BlockEntityType<E> type) {
    if (type != blockEntityType) return null;
    return (BlockEntityTicker<E>) (level.isClientSide() ? clientTicker : serverTicker);
  }

  /** Drops the block entity's additional drops when the block is replaced. */
  @Override protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
    if (state.getBlock() != newState.getBlock() && getBlockEntity(level, pos) instanceof AEBaseBlockEntity be) {
      // The drops gathered here are never spawned in this stub, whereas AE2 spawns them into the
      // level at pos.
      List<ItemStack> drops = new ArrayList<>();
      be.addAdditionalDrops(level, pos, drops);
    }
    super.onRemove(state, level, pos, newState, isMoving);
  }
}
