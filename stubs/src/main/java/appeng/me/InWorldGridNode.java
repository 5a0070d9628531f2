// Stand-in for AE2's InWorldGridNode: a grid node placed at a block position.
package appeng.me;

import appeng.api.networking.GridFlags;
import appeng.api.networking.IGridNodeListener;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class InWorldGridNode extends GridNode {
  private final BlockPos location;

  public InWorldGridNode(Level level, BlockPos location, Object owner, IGridNodeListener<?> listener,
      Map<Class<?>, Object> services, Set<GridFlags> flags) {
    super(level, owner, listener, services, flags);
    this.location = location;
  }

  public BlockPos getLocation() { return location; }
}
