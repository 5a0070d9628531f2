// Stand-in for AE2's WirelessAccessPointMenu: the access point's booster slot and its range, synced to the client.
package appeng.menu.implementations;

import appeng.blockentity.networking.WirelessAccessPointBlockEntity;
import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantics;
import appeng.menu.guisync.GuiSync;
import appeng.menu.slot.RestrictedInputSlot;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

/**
 * Only the range is synced; AE2's menu also syncs the access point's power drain, which this stub
 * lacks.
 */
public class WirelessAccessPointMenu extends AEBaseMenu {
  public static final MenuType<WirelessAccessPointMenu> TYPE = MenuTypeBuilder.create(WirelessAccessPointMenu::new, WirelessAccessPointBlockEntity.class)
      .buildUnregistered(ResourceLocation.fromNamespaceAndPath("ae2", "wireless_access_point"));
  private final WirelessAccessPointBlockEntity host;
  @GuiSync(1)
  public long range;

  public WirelessAccessPointMenu(MenuType<?> type, int id, Inventory playerInventory, WirelessAccessPointBlockEntity host) {
    super(type, id, playerInventory, host);
    this.host = host;
    addSlot(new RestrictedInputSlot(RestrictedInputSlot.PlacableItemType.RANGE_BOOSTER, host.getInternalInventory(), 0), SlotSemantics.STORAGE);
    createPlayerInventorySlots(playerInventory);
  }

  /** The range in tenths of a block. */
  public long getRange() { return range; }

  @Override public void broadcastChanges() {
    range = (long) (10 * host.getRange());
    super.broadcastChanges();
  }
}
