// Stand-in for AE2's StorageCells: the registered cell handlers.
package appeng.api.storage;

import appeng.api.storage.cells.ICellHandler;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class StorageCells {
  private static final List<ICellHandler> HANDLERS = new ArrayList<>();

  static { addCellHandler(appeng.me.cells.BasicCellHandler.INSTANCE); }

  private StorageCells() {}

  public static void addCellHandler(ICellHandler handler) { HANDLERS.add(handler); }

  public static ICellHandler getHandler(ItemStack stack) {
    return HANDLERS.stream().filter(h -> h.isCell(stack)).findFirst().orElse(null);
  }

  public static boolean isCellHandled(ItemStack stack) { return getHandler(stack) != null; }

  public static StorageCell getCellInventory(ItemStack stack, ISaveProvider host) {
    ICellHandler handler = getHandler(stack);
    return handler == null ? null : handler.getCellInventory(stack, host);
  }
}
