// Stand-in for Multiblocked2's ITrait: a part of a machine's behaviour, ticked and told of the machine's life.
package com.lowdragmc.mbd2.common.trait;

import com.lowdragmc.mbd2.api.capability.recipe.IRecipeHandlerTrait;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public interface ITrait {
  MBDMachine getMachine();

  TraitDefinition getDefinition();

  default void serverTick() {}

  default void clientTick() {}

  default void onMachineLoad() {}

  default void onChunkUnloaded() {}

  default void onMachineRemoved() {}

  default void onMachineDrop(@Nullable Entity entity, List<ItemStack> drops) {}

  default void onLoadingTraitInPreview() {}

  default List<IRecipeHandlerTrait<?>> getRecipeHandlerTraits() { return List.of(); }
}
