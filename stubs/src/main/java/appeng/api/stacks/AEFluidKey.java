// Stand-in for AE2's AEFluidKey: a fluid as an ME key (amounts in millibuckets x 1000 per bucket).
package appeng.api.stacks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/**
 * A key here holds only the fluid: of(FluidStack) drops the stack's data components and equals
 * ignores them, while AE2 fluid keys keep and compare components.
 */
public final class AEFluidKey extends AEKey {
  public static final int AMOUNT_BUCKET = 1000;
  static final AEKeyType TYPE = new AEKeyType(ResourceLocation.fromNamespaceAndPath("ae2", "f"), AEFluidKey.class) {
    @Override public int getAmountPerUnit() { return AMOUNT_BUCKET; }
    @Override public int getAmountPerOperation() { return 125; }
    @Override public int getAmountPerByte() { return 8 * AMOUNT_BUCKET; }
  };
  static {
    KeyReaders.register(TYPE, id -> BuiltInRegistries.FLUID.containsKey(id) ? of(BuiltInRegistries.FLUID.get(id)) : null);
  }

  private final Fluid fluid;

  private AEFluidKey(Fluid fluid) { this.fluid = fluid; }

  public static AEFluidKey of(Fluid fluid) { return fluid == null ? null : new AEFluidKey(fluid); }
  public static AEFluidKey of(net.neoforged.neoforge.fluids.FluidStack stack) { return stack == null || stack.isEmpty() ? null : of(stack.getFluid()); }

  public net.neoforged.neoforge.fluids.FluidStack toStack(int amount) { return new net.neoforged.neoforge.fluids.FluidStack(fluid, amount); }

  public Fluid getFluid() { return fluid; }
  @Override public AEKeyType getType() { return TYPE; }
  @Override public ResourceLocation getId() { return BuiltInRegistries.FLUID.getKey(fluid); }
  @Override public Object getPrimaryKey() { return fluid; }
  @Override public String getDescriptionId() { return getId() == null ? "fluid" : getId().toLanguageKey("fluid_type"); }
  @Override public Component getDisplayName() { return Component.translatable(getDescriptionId()); }

  @Override public boolean equals(Object o) { return o instanceof AEFluidKey k && k.fluid == fluid; }
  @Override public int hashCode() { return fluid.hashCode(); }
}
