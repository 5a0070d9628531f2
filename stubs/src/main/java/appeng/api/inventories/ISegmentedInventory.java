// Stand-in for AE2's ISegmentedInventory: named sub-inventories of a machine.
package appeng.api.inventories;

import net.minecraft.resources.ResourceLocation;

public interface ISegmentedInventory {
  ResourceLocation STORAGE = ResourceLocation.fromNamespaceAndPath("ae2", "storage");
  ResourceLocation UPGRADES = ResourceLocation.fromNamespaceAndPath("ae2", "upgrades");
  ResourceLocation CONFIG = ResourceLocation.fromNamespaceAndPath("ae2", "config");

  InternalInventory getSubInventory(ResourceLocation id);
}
