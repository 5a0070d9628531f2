// Stand-in for AE2's RestrictedInputSlot: a slot taking only one kind of item (the range booster slot only AE2's wireless booster).
package appeng.menu.slot;

import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.inventories.InternalInventory;
import net.minecraft.world.item.ItemStack;

public class RestrictedInputSlot extends AppEngSlot {
  private final PlacableItemType which;

  public RestrictedInputSlot(PlacableItemType which, InternalInventory inv, int invSlot) {
    super(inv, invSlot);
    this.which = which;
  }

  @Override public boolean mayPlace(ItemStack stack) {
    return switch (which) {
      case ENCODED_PATTERN -> PatternDetailsHelper.isEncodedPattern(stack);
      case BLANK_PATTERN -> appeng.core.definitions.AEItems.BLANK_PATTERN.is(stack);
      case RANGE_BOOSTER -> super.mayPlace(stack) && appeng.core.definitions.AEItems.WIRELESS_BOOSTER.is(stack);
      default -> super.mayPlace(stack);
    };
  }

  public enum PlacableItemType { STORAGE_CELLS, ENCODED_PATTERN, BLANK_PATTERN, UPGRADES, RANGE_BOOSTER }
}
