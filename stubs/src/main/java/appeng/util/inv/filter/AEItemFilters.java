// Stand-in for AE2's AEItemFilters: the insert-only and extract-only filters.
package appeng.util.inv.filter;

public final class AEItemFilters {
  public static final IAEItemFilter INSERT_ONLY = new IAEItemFilter() {
    @Override public boolean allowExtract(appeng.api.inventories.InternalInventory inv, int slot, int amount) { return false; }
  };
  public static final IAEItemFilter EXTRACT_ONLY = new IAEItemFilter() {
    @Override public boolean allowInsert(appeng.api.inventories.InternalInventory inv, int slot, net.minecraft.world.item.ItemStack stack) { return false; }
  };

  private AEItemFilters() {}
}
