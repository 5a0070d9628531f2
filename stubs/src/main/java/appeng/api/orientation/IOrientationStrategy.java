// Stand-in for AE2's IOrientationStrategy: the block-state properties a block's orientation uses.
package appeng.api.orientation;

import java.util.Collection;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Reads only a front from the first direction property and no spin, while AE2 orientations also
 * carry a spin.
 */
public interface IOrientationStrategy {
  Collection<Property<?>> getProperties();

  default BlockOrientation getOrientation(BlockState state) {
    for (Property<?> p : getProperties()) {
      if (state.hasProperty(p) && state.getValue(p) instanceof net.minecraft.core.Direction d) return BlockOrientation.get(d);
    }
    return BlockOrientation.NORTH;
  }
}
