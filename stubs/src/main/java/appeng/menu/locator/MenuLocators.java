// Stand-in for AE2's MenuLocators: locators for block entities and parts.
package appeng.menu.locator;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * These keep the host object itself and ignore the player, unlike AE2's position-based lookups.
 */
public final class MenuLocators {
  private MenuLocators() {}

  public static MenuLocator forBlockEntity(BlockEntity be) {
    return new MenuLocator() {
      @Override public <T> T locate(net.minecraft.world.entity.player.Player player, Class<T> hostInterface) {
        return hostInterface.isInstance(be) ? hostInterface.cast(be) : null;
      }
    };
  }

  public static MenuLocator forPart(appeng.api.parts.IPart part) { return forHost(part); }

  public static MenuLocator forHost(Object host) {
    return new MenuLocator() {
      @Override public <T> T locate(net.minecraft.world.entity.player.Player player, Class<T> hostInterface) {
        return hostInterface.isInstance(host) ? hostInterface.cast(host) : null;
      }
    };
  }
}
