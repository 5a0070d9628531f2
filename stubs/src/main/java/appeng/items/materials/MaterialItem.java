// Stand-in for AE2's MaterialItem: a plain crafting material.
package appeng.items.materials;

import net.minecraft.world.item.Item;

public class MaterialItem extends Item {
  public MaterialItem(Properties properties) { super(properties); }
}
