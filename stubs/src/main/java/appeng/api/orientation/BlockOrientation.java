// Stand-in for AE2's BlockOrientation: which way a block faces (front and spin).
package appeng.api.orientation;

import net.minecraft.core.Direction;

public enum BlockOrientation {
  NORTH(Direction.NORTH), SOUTH(Direction.SOUTH), EAST(Direction.EAST), WEST(Direction.WEST), UP(Direction.UP), DOWN(Direction.DOWN);

  private final Direction front;

  BlockOrientation(Direction front) { this.front = front; }


  public static BlockOrientation get(Direction front) {
    for (BlockOrientation o : values()) if (o.front == front) return o;
    return NORTH;
  }
}
