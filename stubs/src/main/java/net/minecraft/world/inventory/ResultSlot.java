// Stand-in for Minecraft's ResultSlot: the output slot of a crafting grid.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike vanilla, taking from this slot leaves the grid's ingredients in place, since onTake is
 * not overridden.
 */
public class ResultSlot extends Slot {
  private final CraftingContainer craftSlots;
  private final Player player;

  public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
    super(container, slot, x, y);
    this.player = player;
    this.craftSlots = craftSlots;
  }

  @Override public boolean mayPlace(ItemStack stack) { return false; }

  protected void checkTakeAchievements(ItemStack stack) {
    stack.onCraftedBy(player.level(), player, stack.getCount());
  }
}
