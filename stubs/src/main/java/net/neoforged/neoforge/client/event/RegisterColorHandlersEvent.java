// Stand-in for NeoForge's RegisterColorHandlersEvent: mods register block and item tints.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Only the Item event exists here; NeoForge also has Block and ColorResolvers events.
 */
public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
  public static class Item extends RegisterColorHandlersEvent {
    private final ItemColors itemColors;

    public Item(ItemColors itemColors) {
      this.itemColors = itemColors;
    }

    public ItemColors getItemColors() { return itemColors; }

    public void register(ItemColor itemColor, ItemLike... items) { itemColors.register(itemColor, items); }
  }
}
