// Stand-in for Applied Mekanistics' MekanismKeyType: the AE2 key type of Mekanism chemicals (1000 per bucket-like unit).
package me.ramidzkh.mekae2.ae2;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import mekanism.api.MekanismAPI;
import mekanism.api.chemical.ChemicalStack;
import net.minecraft.resources.ResourceLocation;

public final class MekanismKeyType extends AEKeyType {
  public static final MekanismKeyType TYPE = new MekanismKeyType();
  static {
    AEKey.KeyReaders.register(TYPE, id -> MekanismKey.of(new ChemicalStack(MekanismAPI.CHEMICAL_REGISTRY.get(id), 1L)));
  }

  private MekanismKeyType() {
    super(ResourceLocation.fromNamespaceAndPath("appmek", "chemical"), MekanismKey.class);
  }

  @Override public int getAmountPerUnit() { return 1000; }
  @Override public int getAmountPerOperation() { return 1000; }
  @Override public int getAmountPerByte() { return 8 * 1000; }
}
