/*
 * An item that comes back from the crafting grid with one more point of damage after each craft.
 * At 64 max damage, a hammer at damage 63 becomes 64 and is used up.
 */
package dev.belnoza.next.materials;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class OreHammer extends Item {
  public OreHammer(Item.Properties properties, int durability) {
    super(properties.durability(durability));
  }

  @Override
  public boolean hasCraftingRemainingItem(ItemStack stack) {
    return true;
  }

  @Override
  public ItemStack getCraftingRemainingItem(ItemStack stack) {
    ItemStack hammer = stack.copyWithCount(1);
    hammer.setDamageValue(stack.getDamageValue() + 1);
    return hammer.getDamageValue() >= hammer.getMaxDamage() ? ItemStack.EMPTY : hammer;
  }
}
