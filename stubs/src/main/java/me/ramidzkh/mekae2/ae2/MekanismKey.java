// Stand-in for Applied Mekanistics' MekanismKey: a Mekanism chemical as an AE2 key.
package me.ramidzkh.mekae2.ae2;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class MekanismKey extends AEKey {
  private final ChemicalStack stack;

  private MekanismKey(ChemicalStack stack) {
    this.stack = stack;
  }

  /** The key of the stack's chemical; null for an empty stack. */
  public static MekanismKey of(ChemicalStack stack) { return stack == null || stack.isEmpty() ? null : new MekanismKey(stack.copyWithAmount(1L)); }

  /** The chemical as a stack of 1. */
  public ChemicalStack getStack() { return stack; }
  public ChemicalStack withAmount(long amount) { return stack.copyWithAmount(amount); }
  public Chemical getChemical() { return stack.getChemical(); }

  @Override public AEKeyType getType() { return MekanismKeyType.TYPE; }
  @Override public ResourceLocation getId() { return MekanismAPI.CHEMICAL_REGISTRY.getKey(stack.getChemical()); }
  @Override public Object getPrimaryKey() { return stack.getChemical(); }
  @Override public String getDescriptionId() { return stack.getTranslationKey(); }
  @Override public Component getDisplayName() { return Component.translatable(getDescriptionId()); }

  @Override public boolean equals(Object o) { return o instanceof MekanismKey k && k.stack.getChemical() == stack.getChemical(); }
  @Override public int hashCode() { return stack.getChemical().hashCode(); }
}
