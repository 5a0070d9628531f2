// Stand-in for Flux Networks' RegistryItems: the Flux Block item (used as an icon).
package sonar.fluxnetworks.register;

import net.minecraft.world.item.Item;

public final class RegistryItems {
  public static final Item FLUX_BLOCK = new Item(new Item.Properties());

  private RegistryItems() {}
}
