// Stand-in for AE2's UpgradeInventories: upgrade slots that accept only the cards registered for their owner.
package appeng.api.upgrades;

import appeng.util.inv.AppEngInternalInventory;
import appeng.util.inv.InternalInventoryHost;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class UpgradeInventories {
  private UpgradeInventories() {}

  /**
   * Each call here builds a new zero-slot inventory, whereas AE2 hands out one shared empty
   * upgrade inventory.
   */
  public static IUpgradeInventory empty() { return new Slots(() -> net.minecraft.world.item.Items.AIR, 0, null); }

  public static IUpgradeInventory forMachine(ItemLike machine, int maxUpgrades, Runnable changeListener) {
    return new Slots(machine, maxUpgrades, changeListener);
  }

  /** Cards installed in an item stack live in the stack. */
  public static IUpgradeInventory forItem(ItemStack stack, int maxUpgrades) {
    Slots[] slots = new Slots[1];
    java.util.List<ItemStack> saved = stack.getOrDefault(appeng.api.ids.AEComponents.UPGRADES, java.util.List.of());
    slots[0] = new Slots(stack.getItem(), maxUpgrades, () -> {
      java.util.List<ItemStack> cards = new java.util.ArrayList<>();
      for (ItemStack card : slots[0]) if (!card.isEmpty()) cards.add(card);
      stack.set(appeng.api.ids.AEComponents.UPGRADES, cards);
    });
    for (int i = 0; i < Math.min(maxUpgrades, saved.size()); i++) slots[0].setItemDirect(i, saved.get(i));
    return slots[0];
  }

  private static final class Slots extends AppEngInternalInventory implements IUpgradeInventory {
    private final ItemLike owner;

    Slots(ItemLike owner, int size, Runnable changeListener) {
      super(changeListener == null ? null : new InternalInventoryHost() {
        @Override public void saveChangedInventory(AppEngInternalInventory inv) {}
        @Override public void onChangeInventory(AppEngInternalInventory inv, int slot) { changeListener.run(); }
        @Override public boolean isClientSide() { return false; }
      }, size, 1);
      this.owner = owner;
    }

    @Override public ItemLike getUpgradableItem() { return owner; }
    @Override public int getMaxInstalled(ItemLike card) { return Upgrades.getMaxInstallable(card, owner); }

    @Override public int getInstalledUpgrades(ItemLike card) {
      int n = 0;
      for (ItemStack stack : this) if (stack.is(card.asItem())) n += stack.getCount();
      return n;
    }

    @Override public boolean isItemValid(int slot, ItemStack stack) {
      return getInstalledUpgrades(stack.getItem()) < getMaxInstalled(stack.getItem());
    }
  }
}
