// Stand-in for AE2's BasicCellHandler: opens the inventories of basic storage cells.
package appeng.me.cells;

import appeng.api.storage.cells.ICellHandler;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;
import appeng.items.storage.BasicStorageCell;
import net.minecraft.world.item.ItemStack;

public class BasicCellHandler implements ICellHandler {
  public static final BasicCellHandler INSTANCE = new BasicCellHandler();

  /**
   * AE2 accepts any item implementing IBasicCellItem as a basic cell, while this stub accepts only
   * BasicStorageCell items.
   */
  @Override public boolean isCell(ItemStack stack) { return stack.getItem() instanceof BasicStorageCell; }
  @Override public StorageCell getCellInventory(ItemStack stack, ISaveProvider host) { return isCell(stack) ? new BasicCellInventory(stack, host) : null; }
}
