// Stand-in for NeoForge's IMenuTypeExtension: menu types whose client side reads extra data.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IMenuTypeExtension {
  static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
    // Data is always null; NeoForge gives the client the opening buffer.
    return new MenuType<>((id, inv) -> factory.create(id, inv, null));
  }

  @FunctionalInterface
  interface IContainerFactory<T extends AbstractContainerMenu> {
    T create(int windowId, Inventory inv, RegistryFriendlyByteBuf data);
  }
}
