// Stand-in for AE2's IUpgradeInventory: the upgrade card slots of a machine or item.
package appeng.api.upgrades;

import appeng.api.inventories.InternalInventory;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public interface IUpgradeInventory extends InternalInventory {
  ItemLike getUpgradableItem();
  int getInstalledUpgrades(ItemLike upgradeCard);
  int getMaxInstalled(ItemLike upgradeCard);

  default boolean isInstalled(ItemLike upgradeCard) { return getInstalledUpgrades(upgradeCard) > 0; }
  void readFromNBT(CompoundTag data, String name, HolderLookup.Provider registries);
  void writeToNBT(CompoundTag data, String name, HolderLookup.Provider registries);
}
