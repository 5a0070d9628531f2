// Stand-in for NeoForge's LevelTickEvent: posted on the game bus around each tick of a level.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class LevelTickEvent extends Event {
  private final Level level;

  protected LevelTickEvent(Level level) { this.level = level; }

  public Level getLevel() { return level; }

  /** After the level ticked its block entities. */
  public static class Post extends LevelTickEvent {
    public Post(Level level) { super(level); }
  }
}
