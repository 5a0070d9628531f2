// Stand-in for Flux Networks' FluxCapabilities: the long-energy block capability.
package sonar.fluxnetworks.api;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;
import sonar.fluxnetworks.api.energy.IFNEnergyStorage;

public final class FluxCapabilities {
  public static final BlockCapability<IFNEnergyStorage, @Nullable Direction> BLOCK =
      BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("fluxnetworks", "fn_energy"), IFNEnergyStorage.class);

  private FluxCapabilities() {}
}
