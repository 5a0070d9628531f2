// Stand-in for AE2's InternalInventoryHost: the owner told about changes to its inventories.
package appeng.util.inv;

import appeng.api.inventories.InternalInventory;

public interface InternalInventoryHost {
  void saveChangedInventory(AppEngInternalInventory inv);
  void onChangeInventory(AppEngInternalInventory inv, int slot);

  boolean isClientSide();
}
