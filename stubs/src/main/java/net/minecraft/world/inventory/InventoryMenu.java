// Stand-in for Minecraft's InventoryMenu: here only the block atlas id it names.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public final class InventoryMenu {
  public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

  private InventoryMenu() {}
}
