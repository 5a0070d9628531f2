// Stand-in for AE2's Platform helpers.
package appeng.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Platform {
  private Platform() {}

  /** What is left of the stack after `inserted` items went in. */
  public static ItemStack getInsertionRemainder(ItemStack stack, long inserted) {
    if (inserted >= stack.getCount()) return ItemStack.EMPTY;
    return stack.copyWithCount((int) (stack.getCount() - inserted));
  }

  public static void notifyBlocksOfNeighbors(Level level, BlockPos pos) {
    if (level != null) level.updateNeighborsAt(pos, level.getBlockState(pos).getBlock());
  }
}
