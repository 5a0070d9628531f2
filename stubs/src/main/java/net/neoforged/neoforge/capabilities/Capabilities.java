// Stand-in for NeoForge's Capabilities: the built-in block and item capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import org.jetbrains.annotations.Nullable;

/**
 * NeoForge also defines entity and item versions of these capabilities, which this stub lacks.
 */
public final class Capabilities {
  private Capabilities() {}

  public static final class ItemHandler {
    public static final BlockCapability<IItemHandler, @Nullable Direction> BLOCK = BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"), IItemHandler.class);
    private ItemHandler() {}
  }

  public static final class FluidHandler {
    public static final BlockCapability<IFluidHandler, @Nullable Direction> BLOCK = BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler"), IFluidHandler.class);
    /**
     * Typed as IFluidHandler here, while NeoForge's item fluid capability gives IFluidHandlerItem.
     */
    public static final ItemCapability<IFluidHandler, Void> ITEM = ItemCapability.createVoid(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler_item"), IFluidHandler.class);
    private FluidHandler() {}
  }

  public static final class EnergyStorage {
    public static final BlockCapability<IEnergyStorage, @Nullable Direction> BLOCK = BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "energy"), IEnergyStorage.class);
    private EnergyStorage() {}
  }
}
