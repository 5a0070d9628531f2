// Stand-in for AE2's CellConfig: a cell's 63 partition slots, kept on its stack.
package appeng.items.contents;

import appeng.api.ids.AEComponents;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.GenericStack;
import appeng.util.ConfigInventory;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;
import net.minecraft.world.item.ItemStack;

public final class CellConfig {
  private CellConfig() {}

  public static ConfigInventory create(Set<AEKeyType> types, ItemStack stack) {
    ConfigInventory[] inv = new ConfigInventory[1];
    inv[0] = ConfigInventory.configTypes(63).supportedTypes(types)
        .changeListener(() -> stack.set(AEComponents.CONFIG_INV, IntStream.range(0, 63).mapToObj(inv[0]::getStack).toList())).build();
    List<GenericStack> saved = stack.getOrDefault(AEComponents.CONFIG_INV, List.of());
    inv[0].beginBatch();
    for (int i = 0; i < Math.min(63, saved.size()); i++) inv[0].setStack(i, saved.get(i));
    inv[0].endBatchSuppressed();
    return inv[0];
  }
}
