// Stand-in for AE2's DimensionalBlockPos: a level and a position in it.
package appeng.api.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record DimensionalBlockPos(Level level, BlockPos pos) {
  public Level getLevel() { return level; }
}
