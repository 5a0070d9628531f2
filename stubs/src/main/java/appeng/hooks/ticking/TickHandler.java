// Stand-in for AE2's TickHandler: at the end of each server level tick, ticks the grids whose nodes are in that level.
package appeng.hooks.ticking;

import appeng.me.Grid;
import java.util.List;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class TickHandler {
  private static TickHandler instance;

  private TickHandler() {
    NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, this::onLevelTickEnd);
  }

  public static synchronized TickHandler instance() {
    if (instance == null) instance = new TickHandler();
    return instance;
  }

  private void onLevelTickEnd(LevelTickEvent.Post event) {
    if (event.getLevel().isClientSide()) return;
    for (Grid grid : List.copyOf(Grid.liveGrids())) {
      if (grid.getPivot() != null && grid.getPivot().getLevel() == event.getLevel()) grid.onServerEndTick();
    }
  }
}
