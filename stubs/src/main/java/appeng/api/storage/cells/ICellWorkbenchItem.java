// Stand-in for AE2's ICellWorkbenchItem: a cell item with config slots, fuzzy mode and upgrades.
package appeng.api.storage.cells;

import appeng.api.config.FuzzyMode;
import appeng.api.upgrades.IUpgradeInventory;
import appeng.util.ConfigInventory;
import net.minecraft.world.item.ItemStack;

public interface ICellWorkbenchItem {
  ConfigInventory getConfigInventory(ItemStack stack);
  FuzzyMode getFuzzyMode(ItemStack stack);
  void setFuzzyMode(ItemStack stack, FuzzyMode mode);
  IUpgradeInventory getUpgrades(ItemStack stack);
}
