// Stand-in for NeoForge's IPayloadContext: where a received payload is handled.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
  Player player();

  /** Runs the work on the main thread (here: at once). */
  default void enqueueWork(Runnable work) { work.run(); }
}
