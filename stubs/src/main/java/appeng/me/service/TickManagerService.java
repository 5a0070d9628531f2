// Stand-in for AE2's TickManagerService: ticks the grid's IGridTickable node services at their requested rates.
package appeng.me.service;

import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridServiceProvider;
import appeng.api.networking.ticking.IGridTickable;
import appeng.api.networking.ticking.ITickManager;
import appeng.api.networking.ticking.TickRateModulation;
import appeng.api.networking.ticking.TickingRequest;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;

public class TickManagerService implements ITickManager, IGridServiceProvider {
  private final Map<IGridNode, Entry> tickables = new LinkedHashMap<>();

  private static final class Entry {
    final IGridTickable tickable;
    int rate;
    int waited;
    boolean sleeping;
    final TickingRequest request;

    Entry(IGridTickable tickable, TickingRequest request) {
      this.tickable = tickable;
      this.request = request;
      this.rate = request.initialTickRate();
      this.sleeping = request.isSleeping();
    }
  }

  @Override public void addNode(IGridNode node, CompoundTag savedData) {
    IGridTickable tickable = node.getService(IGridTickable.class);
    if (tickable != null) tickables.put(node, new Entry(tickable, tickable.getTickingRequest(node)));
  }

  @Override public void removeNode(IGridNode node) { tickables.remove(node); }

  /** One server tick: every awake device whose interval has passed is ticked and says how to go on. */
  @Override public void onServerEndTick() {
    for (var e : tickables.entrySet()) {
      Entry entry = e.getValue();
      entry.waited++;
      if (entry.sleeping || entry.waited < entry.rate) continue;
      TickRateModulation mod = entry.tickable.tickingRequest(e.getKey(), entry.waited);
      entry.waited = 0;
      TickingRequest r = entry.request;
      switch (mod) {
        case SLEEP -> entry.sleeping = true;
        case IDLE -> entry.rate = r.maxTickRate();
        case SLOWER -> entry.rate = Math.min(r.maxTickRate(), entry.rate + 1);
        case FASTER -> entry.rate = Math.max(r.minTickRate(), entry.rate - 1);
        case URGENT -> entry.rate = r.minTickRate();
        case SAME -> {}
      }
    }
  }

  @Override public boolean alertDevice(IGridNode node) {
    Entry entry = tickables.get(node);
    if (entry == null) return false;
    entry.sleeping = false;
    entry.waited = entry.rate;
    return true;
  }

  @Override public boolean wakeDevice(IGridNode node) {
    Entry entry = tickables.get(node);
    if (entry == null) return false;
    entry.sleeping = false;
    return true;
  }

  @Override public boolean sleepDevice(IGridNode node) {
    Entry entry = tickables.get(node);
    if (entry == null) return false;
    entry.sleeping = true;
    return true;
  }
}
