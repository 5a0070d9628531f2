// Stand-in for AE2's MenuTypeBuilder: a menu type built from a factory and the host class it opens on.
package appeng.menu.implementations;

import appeng.menu.AEBaseMenu;
import appeng.menu.locator.MenuLocator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuTypeBuilder<M extends AbstractContainerMenu, I> {
  private static final Map<MenuType<?>, BiFunction<Player, MenuLocator, AbstractContainerMenu>> OPENERS = new HashMap<>();
  private final TypedMenuFactory<M, I> factory;
  private final Class<I> hostInterface;

  private MenuTypeBuilder(TypedMenuFactory<M, I> factory, Class<I> hostInterface) {
    this.factory = factory;
    this.hostInterface = hostInterface;
  }

  public static <M extends AbstractContainerMenu, I> MenuTypeBuilder<M, I> create(MenuFactory<M, I> factory, Class<I> hostInterface) {
    return new MenuTypeBuilder<>((type, id, inv, host) -> factory.create(id, inv, host), hostInterface);
  }

  public static <M extends AbstractContainerMenu, I> MenuTypeBuilder<M, I> create(TypedMenuFactory<M, I> factory, Class<I> hostInterface) {
    return new MenuTypeBuilder<>(factory, hostInterface);
  }

  /** The menu type; on the server it opens on the host a locator finds. */
  public MenuType<M> buildUnregistered(ResourceLocation id) {
    MenuType<M>[] type = new MenuType[1];
    // This stub's client factory always gives null, while AE2 builds the client menu from data the
    // server sends.
    type[0] = new MenuType<>((containerId, inv) -> null);
    OPENERS.put(type[0], (player, locator) -> {
      I host = locator.locate(player, hostInterface);
      return host == null ? null : factory.create(type[0], 0, player.getInventory(), host);
    });
    return type[0];
  }

  public static boolean open(MenuType<?> type, Player player, MenuLocator locator) {
    var opener = OPENERS.get(type);
    AbstractContainerMenu menu = opener == null ? null : opener.apply(player, locator);
    if (menu == null) return false;
    // AE2 opens through the server player with a fresh container id, while this stub only sets the
    // open menu, which is always made with id 0.
    player.containerMenu = menu;
    return true;
  }

  @FunctionalInterface
  public interface MenuFactory<M extends AbstractContainerMenu, I> {
    M create(int containerId, Inventory playerInv, I host);
  }

  @FunctionalInterface
  public interface TypedMenuFactory<M extends AbstractContainerMenu, I> {
    M create(MenuType<M> type, int containerId, Inventory playerInv, I host);
  }
}
