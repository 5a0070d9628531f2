// Stand-in for AE2's ContainerItemStrategies: what a container item (a bucket of ...) holds.
package appeng.api.behaviors;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.GenericStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public final class ContainerItemStrategies {
  private static final Map<Item, Fluid> FLUID_CONTAINERS = new HashMap<>();

  private ContainerItemStrategies() {}

  /** Tells which fluid a full bucket-like item holds (one bucket). */
  public static void registerFluidContainer(Item item, Fluid fluid) { FLUID_CONTAINERS.put(item, fluid); }

  public static GenericStack getContainedStack(ItemStack stack, AEKeyType keyType) {
    if (stack.isEmpty() || keyType != AEKeyType.fluids()) return null;
    Fluid fluid = FLUID_CONTAINERS.get(stack.getItem());
    return fluid == null ? null : new GenericStack(AEFluidKey.of(fluid), AEFluidKey.AMOUNT_BUCKET);
  }
}
