// Stand-in for Minecraft's DropExperienceBlock: a block that drops experience from a range when broken.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class DropExperienceBlock extends Block {
  private final IntProvider xpRange;

  public DropExperienceBlock(IntProvider xpRange, Properties properties) {
    super(properties);
    this.xpRange = xpRange;
  }

  @Override public int getExpDrop(BlockState state, LevelAccessor level, BlockPos pos) {
    return xpRange.sample(level.getRandom());
  }
}
