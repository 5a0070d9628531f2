// Stand-in for AE2's OrientationStrategies: none, or facing any of the six directions.
package appeng.api.orientation;

import java.util.List;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class OrientationStrategies {
  private static final IOrientationStrategy NONE = List::of;
  private static final IOrientationStrategy FULL = () -> List.of(BlockStateProperties.FACING);

  private OrientationStrategies() {}

  public static IOrientationStrategy none() { return NONE; }
  public static IOrientationStrategy full() { return FULL; }
}
