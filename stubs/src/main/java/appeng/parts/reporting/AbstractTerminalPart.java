// Stand-in for AE2's AbstractTerminalPart: a terminal part with on/off/channel models and a menu.
package appeng.parts.reporting;

import appeng.api.parts.IPartItem;
import appeng.api.parts.IPartModel;
import appeng.api.storage.ITerminalHost;
import appeng.items.parts.PartModels;
import appeng.parts.AEBasePart;
import appeng.parts.PartModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

/**
 * Extends AEBasePart directly, skipping AE2's display part base, so there is no light level or
 * brightness handling here.
 */
public abstract class AbstractTerminalPart extends AEBasePart implements ITerminalHost {
  @PartModels public static final ResourceLocation MODEL_BASE = ResourceLocation.fromNamespaceAndPath("ae2", "part/display_base");
  @PartModels public static final ResourceLocation MODEL_STATUS_OFF = ResourceLocation.fromNamespaceAndPath("ae2", "part/display_status_off");
  @PartModels public static final ResourceLocation MODEL_STATUS_ON = ResourceLocation.fromNamespaceAndPath("ae2", "part/display_status_on");
  @PartModels public static final ResourceLocation MODEL_STATUS_HAS_CHANNEL = ResourceLocation.fromNamespaceAndPath("ae2", "part/display_status_has_channel");

  public AbstractTerminalPart(IPartItem<?> partItem) { super(partItem); }

  public abstract MenuType<?> getMenuType(Player player);

  /** Opens the terminal's menu. */
  @Override public boolean onUseWithoutItem(Player player, net.minecraft.world.phys.Vec3 pos) {
    if (!isClientSide()) appeng.menu.MenuOpener.open(getMenuType(player), player, appeng.menu.locator.MenuLocators.forPart(this));
    return true;
  }

  protected IPartModel selectModel(PartModel offModels, PartModel onModels, PartModel hasChannelModels) {
    if (getMainNode().isActive()) return hasChannelModels;
    return getMainNode().isPowered() ? onModels : offModels;
  }
}
