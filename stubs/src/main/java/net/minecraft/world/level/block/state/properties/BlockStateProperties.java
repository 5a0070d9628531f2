// Stand-in for Minecraft's BlockStateProperties: the shared vanilla properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
  public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.NORTH, Direction.EAST,
      Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN);

  private BlockStateProperties() {}
}
