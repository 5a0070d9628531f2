// Stand-in for Minecraft's BlockHitResult: where a player's click hit a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
  private final Vec3 location;
  private final Direction direction;
  private final BlockPos blockPos;

  /**
   * The inside flag is dropped here, while Minecraft keeps it for isInside().
   */
  public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
    this.location = location;
    this.direction = direction;
    this.blockPos = blockPos;
  }

  public Vec3 getLocation() { return location; }
  public Direction getDirection() { return direction; }
  public BlockPos getBlockPos() { return blockPos; }
}
