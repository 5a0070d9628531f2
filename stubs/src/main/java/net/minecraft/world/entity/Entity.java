// Stand-in for Minecraft's Entity: something in a level at a position.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
  private Level level;
  private BlockPos pos = BlockPos.ZERO;

  public Level level() { return level; }
  public void setLevel(Level level) { this.level = level; }
  public BlockPos blockPosition() { return pos; }
  public void setPos(BlockPos pos) { this.pos = pos; }
}
