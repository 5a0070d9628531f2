// Stand-in for Multiblocked2's MBDMultiblockMachine: a controller that forms a structure and knows its parts.
package com.lowdragmc.mbd2.common.machine;

import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.api.machine.IMultiController;
import com.lowdragmc.mbd2.api.machine.IMultiPart;
import com.lowdragmc.mbd2.api.pattern.MultiblockState;
import com.lowdragmc.mbd2.api.recipe.RecipeLogic;
import com.lowdragmc.mbd2.common.machine.definition.MultiblockMachineDefinition;
import java.util.ArrayList;
import java.util.List;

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

  /** Forms the structure with the given parts and lets the recipe logic wait for work. */
  public void onStructureFormed() {
    formed = true;
    var old = getRecipeLogic().getStatus();
    notifyRecipeStatusChanged(old, RecipeLogic.Status.IDLE);
    getRecipeLogic().setStatus(RecipeLogic.Status.IDLE);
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
    if (formed) super.serverTick();
  }
}
