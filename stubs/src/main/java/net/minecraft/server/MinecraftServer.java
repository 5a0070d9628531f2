// Stand-in for Minecraft's MinecraftServer: counts ticks and runs the tasks it was told, each once its tick has come.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

public class MinecraftServer {
  private final List<Runnable> pending = new ArrayList<>();
  private int tickCount;

  public int getTickCount() { return tickCount; }

  /** Queues a task; a TickTask waits until its tick, relative to now. */
  public void tell(Runnable task) {
    pending.add(task instanceof TickTask tickTask ? new TickTask(tickCount + tickTask.getTick(), tickTask) : task);
  }

  /** Advances one tick and runs the tasks that are due. */
  public void tickServer() {
    tickCount++;
    List<Runnable> due = new ArrayList<>();
    pending.removeIf(task -> {
      boolean ready = !(task instanceof TickTask tickTask) || tickTask.getTick() <= tickCount;
      if (ready) due.add(task);
      return ready;
    });
    due.forEach(Runnable::run);
  }
}
