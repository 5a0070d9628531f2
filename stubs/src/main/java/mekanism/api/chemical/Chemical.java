// Stand-in for Mekanism's Chemical: a registered gas/infusion/pigment/slurry type with its tint.
package mekanism.api.chemical;

import mekanism.api.MekanismAPI;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class Chemical {
  private final int tint;

  public Chemical(int tint) {
    this.tint = tint;
  }

  public int getTint() { return tint; }
  public int getColorRepresentation() { return tint; }
  public boolean isEmptyType() { return this == MekanismAPI.EMPTY_CHEMICAL; }
  public ResourceLocation getRegistryName() { return MekanismAPI.CHEMICAL_REGISTRY.getKey(this); }
  /**
   * In this stub each call makes a new direct holder that has no registry key, unlike Mekanism,
   * which gives the chemical's registry holder.
   */
  public Holder<Chemical> getAsHolder() { return Holder.direct(this); }

  public String getTranslationKey() {
    ResourceLocation id = getRegistryName();
    return id == null ? "chemical.unregistered" : id.toLanguageKey("chemical");
  }

  @Override public String toString() { return "Chemical{" + getRegistryName() + "}"; }
}
