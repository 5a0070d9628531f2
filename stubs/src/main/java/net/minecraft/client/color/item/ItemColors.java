// Stand-in for Minecraft's ItemColors: the registered item tints, looked up per stack and layer.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemColors {
  private final Map<Item, ItemColor> colors = new HashMap<>();

  public void register(ItemColor color, ItemLike... items) {
    for (ItemLike item : items) colors.put(item.asItem(), color);
  }

  /** The tint of the stack's layer, or -1 (untinted) when its item has none. */
  public int getColor(ItemStack stack, int tintIndex) {
    ItemColor color = colors.get(stack.getItem());
    return color == null ? -1 : color.getColor(stack, tintIndex);
  }
}
