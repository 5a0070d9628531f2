// Stand-in for Mekanism's MekanismAPI: the chemical registry and its empty chemical.
package mekanism.api;

import mekanism.api.chemical.Chemical;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class MekanismAPI {
  public static final String MEKANISM_MODID = "mekanism";
  public static final ResourceKey<Registry<Chemical>> CHEMICAL_REGISTRY_NAME = ResourceKey.createRegistryKey(rl("chemical"));
  /**
   * Unknown ids give null from this MappedRegistry, while Mekanism's chemical registry defaults to
   * the empty chemical.
   */
  public static final Registry<Chemical> CHEMICAL_REGISTRY = new MappedRegistry<>(CHEMICAL_REGISTRY_NAME);
  public static final Chemical EMPTY_CHEMICAL = Registry.register(CHEMICAL_REGISTRY, rl("empty"), new Chemical(0xFFFFFF));

  private MekanismAPI() {}

  public static ResourceLocation rl(String path) { return ResourceLocation.fromNamespaceAndPath(MEKANISM_MODID, path); }
}
