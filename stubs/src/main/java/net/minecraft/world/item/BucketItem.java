// Stand-in for Minecraft's BucketItem.
package net.minecraft.world.item;

public class BucketItem extends Item {
  public BucketItem(Properties properties) { super(properties); }
}
