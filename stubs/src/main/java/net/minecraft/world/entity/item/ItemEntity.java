// Stand-in for Minecraft's ItemEntity: an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
  private final ItemStack item;
  public final double x, y, z;

  /**
   * Vanilla's constructor also gives the entity a small random velocity; this stub sets none.
   */
  public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
    this.item = item;
    this.x = x;
    this.y = y;
    this.z = z;
    setLevel(level);
    setPos(new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)));
  }

  public ItemStack getItem() { return item; }
}
