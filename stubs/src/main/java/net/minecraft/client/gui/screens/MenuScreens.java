// Stand-in for Minecraft's MenuScreens: how a screen is made for an opened menu.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class MenuScreens {
  private MenuScreens() {}

  @FunctionalInterface
  public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
    U create(T menu, Inventory inventory, Component title);
  }
}
