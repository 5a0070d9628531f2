// Stand-in for KubeJS's ItemBuilder: a script-made item; subclasses build their own item class.
package dev.latvian.mods.kubejs.item;

import dev.latvian.mods.kubejs.registry.BuilderBase;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemBuilder extends BuilderBase<Item> {
  public ItemBuilder(ResourceLocation id) {
    super(id);
  }

  public Item.Properties createItemProperties() { return new Item.Properties(); }

  @Override public Item createObject() { return new Item(createItemProperties()); }
}
