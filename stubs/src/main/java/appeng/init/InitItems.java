// Stand-in for AE2's InitItems: registers AE2's items (its block definitions register their blocks and items) when the item registry is built.
package appeng.init;

import appeng.core.definitions.AEBlocks;
import appeng.core.definitions.AEItems;
import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class InitItems {
  private InitItems() {}

  public static void init(Registry<Item> registry) {
    // Loading the definitions registers them.
    AEBlocks.SKY_STONE_BLOCK.id();
    AEItems.SILICON.id();
  }
}
