// Stand-in for AE2's TickHandler: the live grids, each ticked at the end of its server level's tick.
package appeng.hooks.ticking;

import appeng.me.Grid;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class TickHandler {
  private static final TickHandler INSTANCE = new TickHandler();
  private final Set<Grid> grids = new LinkedHashSet<>();

  private TickHandler() { NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, this::onLevelTickEnd); }

  public static TickHandler instance() { return INSTANCE; }

  public void addNetwork(Grid grid) { grids.add(grid); }

  public void removeNetwork(Grid grid) { grids.remove(grid); }

  private void onLevelTickEnd(LevelTickEvent.Post event) {
    Level level = event.getLevel();
    if (level.isClientSide()) return;
    for (Grid grid : new ArrayList<>(grids)) {
      if (grid.getPivot() != null && grid.getPivot().getLevel() == level) grid.onServerEndTick();
    }
  }
}
