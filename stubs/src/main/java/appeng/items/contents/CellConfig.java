// Stand-in for AE2's CellConfig: a cell's 63 partition slots, kept on its stack (here for the inventory's life).
package appeng.items.contents;

import appeng.api.stacks.AEKeyType;
import appeng.util.ConfigInventory;
import java.util.Set;
import net.minecraft.world.item.ItemStack;

public final class CellConfig {
  private CellConfig() {}

  public static ConfigInventory create(Set<AEKeyType> types, ItemStack stack) {
    return ConfigInventory.configTypes(63).supportedTypes(types).build();
  }
}
