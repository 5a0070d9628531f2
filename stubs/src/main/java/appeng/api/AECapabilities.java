// Stand-in for AE2's AECapabilities: AE2's block capabilities.
package appeng.api;

import appeng.api.behaviors.GenericInternalInventory;
import appeng.api.implementations.blockentities.ICraftingMachine;
import appeng.api.networking.IInWorldGridNodeHost;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * This stub holds only three block capabilities; AE2's class also defines others, such as
 * ME_STORAGE.
 */
public final class AECapabilities {
  public static final BlockCapability<IInWorldGridNodeHost, Void> IN_WORLD_GRID_NODE_HOST =
      BlockCapability.createVoid(ResourceLocation.fromNamespaceAndPath("ae2", "inworld_gridnode_host"), IInWorldGridNodeHost.class);
  public static final BlockCapability<GenericInternalInventory, Direction> GENERIC_INTERNAL_INV =
      BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("ae2", "generic_internal_inv"), GenericInternalInventory.class);
  public static final BlockCapability<ICraftingMachine, Direction> CRAFTING_MACHINE =
      BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("ae2", "crafting_machine"), ICraftingMachine.class);

  private AECapabilities() {}
}
