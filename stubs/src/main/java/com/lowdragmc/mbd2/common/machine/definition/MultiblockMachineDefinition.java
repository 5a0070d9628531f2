// Stand-in for Multiblocked2's MultiblockMachineDefinition: the definition of a multiblock controller with its pattern.
package com.lowdragmc.mbd2.common.machine.definition;

import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.common.machine.MBDMultiblockMachine;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class MultiblockMachineDefinition extends MBDMachineDefinition {
  private final Map<BlockPos, Set<Block>> pattern = new LinkedHashMap<>();

  public MultiblockMachineDefinition(ResourceLocation id, List<? extends TraitDefinition> traitDefinitions) {
    super(id, traitDefinitions);
  }

  /** Adds a pattern position: the offset from the controller holds one of the blocks. */
  public MultiblockMachineDefinition where(BlockPos offset, Block... anyOf) {
    pattern.put(offset, Set.of(anyOf));
    return this;
  }

  public Map<BlockPos, Set<Block>> pattern() { return pattern; }

  @Override public MBDMultiblockMachine createMachine(IMachineBlockEntity holder) { return new MBDMultiblockMachine(holder, this); }
}
