// Stand-in for Multiblocked2's MBDMultiblockMachine: a controller that checks its pattern each tick, forms with the parts it finds and breaks when a block no longer fits.
package com.lowdragmc.mbd2.common.machine;

import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.api.machine.IMachine;
import com.lowdragmc.mbd2.api.machine.IMultiController;
import com.lowdragmc.mbd2.api.machine.IMultiPart;
import com.lowdragmc.mbd2.api.pattern.MultiblockState;
import com.lowdragmc.mbd2.api.recipe.RecipeLogic;
import com.lowdragmc.mbd2.common.machine.definition.MultiblockMachineDefinition;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class MBDMultiblockMachine extends MBDMachine implements IMultiController {
  private final MultiblockState multiblockState = new MultiblockState();
  private final List<IMultiPart> parts = new ArrayList<>();
  private boolean formed;

  public MBDMultiblockMachine(IMachineBlockEntity machineHolder, MultiblockMachineDefinition definition) {
    super(machineHolder, definition);
  }

  @Override public MultiblockMachineDefinition getDefinition() { return (MultiblockMachineDefinition) super.getDefinition(); }
  @Override public boolean isFormed() { return formed; }
  @Override public MultiblockState getMultiblockState() { return multiblockState; }
  @Override public List<IMultiPart> getParts() { return parts; }

  /** Forms when every pattern position holds one of its blocks (taking the part machines there), and breaks when one does not. */
  public void checkPattern() {
    boolean fits = getDefinition().pattern().entrySet().stream()
        .allMatch(entry -> entry.getValue().contains(getLevel().getBlockState(at(entry.getKey())).getBlock()));
    if (fits && !formed) {
      for (BlockPos offset : getDefinition().pattern().keySet()) {
        BlockPos pos = at(offset);
        multiblockState.getCache().add(pos);
        if (IMachine.ofMachine(getLevel(), pos).orElse(null) instanceof IMultiPart part) parts.add(part);
      }
      onStructureFormed();
    } else if (!fits && formed) {
      onStructureInvalid();
    }
  }

  private BlockPos at(BlockPos offset) { return getPos().offset(offset.getX(), offset.getY(), offset.getZ()); }

  /** The structure is formed: the recipe logic waits for work. */
  public void onStructureFormed() {
    formed = true;
    var old = getRecipeLogic().getStatus();
    getRecipeLogic().setStatus(RecipeLogic.Status.IDLE);
    notifyRecipeStatusChanged(old, RecipeLogic.Status.IDLE);
  }

  /** Declared here too, as the controller's own (mixins shadow it on this class). */
  @Override public void notifyRecipeStatusChanged(RecipeLogic.Status oldStatus, RecipeLogic.Status newStatus) {
    super.notifyRecipeStatusChanged(oldStatus, newStatus);
  }

  public void onStructureInvalid() {
    formed = false;
    parts.clear();
    multiblockState.getCache().clear();
  }

  @Override public void serverTick() {
    checkPattern();
    super.serverTick();
  }
}
