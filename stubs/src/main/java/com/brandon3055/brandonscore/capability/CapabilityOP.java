// Stand-in for BrandonsCore's CapabilityOP: the OP energy block capability.
package com.brandon3055.brandonscore.capability;

import com.brandon3055.brandonscore.api.power.IOPStorage;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;

public final class CapabilityOP {
  public static final BlockCapability<IOPStorage, @Nullable Direction> BLOCK =
      BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("brandonscore", "op"), IOPStorage.class);

  private CapabilityOP() {}
}
