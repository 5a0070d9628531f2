// Stand-in for Multiblocked2's RecipeLogic: finds a recipe of the machine's recipe type, consumes its inputs through the traits' handlers
// (a multiblock's and its parts'), counts progress and produces the outputs.
package com.lowdragmc.mbd2.api.recipe;

import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.api.capability.recipe.IRecipeHandlerTrait;
import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.lowdragmc.mbd2.api.machine.IMachine;
import com.lowdragmc.mbd2.api.machine.IMultiController;
import com.lowdragmc.mbd2.api.machine.IMultiPart;
import com.lowdragmc.mbd2.api.recipe.content.Content;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;
import org.jetbrains.annotations.Nullable;

/**
 * Each server tick, unless suspended or an unformed multiblock, a working recipe simulates then
 * applies its per-tick inputs and outputs, falling to waiting if either cannot be handled, and
 * finishes once progress reaches the duration; a waiting recipe resumes when it matches again,
 * otherwise the first matching recipe of the machine's type starts. Starting consumes one-off
 * inputs; finishing produces one-off outputs and restarts the same recipe if it still matches.
 * Handlers are offered leftovers per capability in trait order until none remain.
 */
public class RecipeLogic {
  public enum Status { IDLE, WORKING, WAITING, SUSPEND }

  public final IMachine machine;
  private Status status = Status.IDLE;
  protected int progress;
  protected int duration;
  @Nullable private MBDRecipe lastRecipe;
  @Nullable private ResourceLocation lastOriginRecipe;

  public RecipeLogic(IMachine machine) { this.machine = machine; }

  public IMachine getMachine() { return machine; }
  public Status getStatus() { return status; }
  public void setStatus(Status status) { this.status = status; }
  public boolean isWorking() { return status == Status.WORKING; }
  public int getProgress() { return progress; }
  public int getDuration() { return duration; }
  public float getProgressPercent() { return duration == 0 ? 0 : progress / (float) duration; }
  @Nullable public MBDRecipe getLastRecipe() { return lastRecipe; }
  @Nullable public ResourceLocation getLastOriginRecipe() { return lastOriginRecipe; }

  public RecipeManager getRecipeManager() { return machine.getLevel().getRecipeManager(); }

  /** The machine's recipes: those of its recipe type in the level's recipe manager. */
  protected List<MBDRecipe> searchRecipes() {
    MBDRecipeType type = machine instanceof MBDMachine mbdMachine ? mbdMachine.getDefinition().recipeLogicSettings().getRecipeType() : null;
    return type == null ? List.of() : type.getRecipes(getRecipeManager());
  }

  /** The traits whose handlers take part: the machine's, then those of a formed multiblock's parts. */
  protected List<ITrait> handlerTraits() {
    List<ITrait> traits = new ArrayList<>(((MBDMachine) machine).getAdditionalTraits());
    if (machine instanceof IMultiController controller) {
      for (IMultiPart part : controller.getParts()) if (part instanceof MBDMachine partMachine) traits.addAll(partMachine.getAdditionalTraits());
    }
    return traits;
  }

  public void serverTick() {
    if (status == Status.SUSPEND || machine instanceof IMultiController controller && !controller.isFormed()) return;
    if (status == Status.WORKING && lastRecipe != null) {
      if (!handleRecipeIO(lastRecipe, IO.IN, true, true) || !handleRecipeIO(lastRecipe, IO.OUT, true, true)) {
        status = Status.WAITING;
        return;
      }
      handleRecipeIO(lastRecipe, IO.IN, true, false);
      handleRecipeIO(lastRecipe, IO.OUT, true, false);
      if (++progress >= duration) onRecipeFinish();
      return;
    }
    if (status == Status.WAITING && lastRecipe != null && matchRecipe(lastRecipe)) {
      status = Status.WORKING;
      return;
    }
    for (MBDRecipe recipe : searchRecipes()) {
      if (matchRecipe(recipe)) {
        setupRecipe(recipe);
        return;
      }
    }
  }

  /** True when the conditions pass and the traits can take every one-off input and output. */
  public boolean matchRecipe(MBDRecipe recipe) {
    return recipe.checkConditions(this) && handleRecipeIO(recipe, IO.IN, false, true) && handleRecipeIO(recipe, IO.OUT, false, true);
  }

  public void setupRecipe(MBDRecipe recipe) {
    if (!matchRecipe(recipe)) {
      status = Status.IDLE;
      return;
    }
    handleRecipeIO(recipe, IO.IN, false, false);
    lastRecipe = recipe;
    lastOriginRecipe = recipe.id;
    duration = recipe.duration;
    progress = 0;
    status = Status.WORKING;
  }

  public void onRecipeFinish() {
    MBDRecipe recipe = lastRecipe;
    handleRecipeIO(recipe, IO.OUT, false, false);
    progress = 0;
    duration = 0;
    status = Status.IDLE;
    if (matchRecipe(recipe)) setupRecipe(recipe);
  }

  /** Hands the recipe's contents of one direction (per-tick or one-off) to the machine's handlers in trait order. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public boolean handleRecipeIO(MBDRecipe recipe, IO io, boolean perTick, boolean simulate) {
    Map<RecipeCapability<?>, List<Content>> contents = io == IO.IN ? recipe.inputs : recipe.outputs;
    for (var entry : contents.entrySet()) {
      RecipeCapability cap = entry.getKey();
      List left = new ArrayList<>();
      for (Content content : entry.getValue()) if (content.perTick == perTick) left.add(cap.copyInner(content.content));
      if (left.isEmpty()) continue;
      for (ITrait trait : handlerTraits()) {
        for (IRecipeHandlerTrait<?> handler : trait.getRecipeHandlerTraits()) {
          if (left == null) break;
          if (handler.getRecipeCapability() == cap && handler.compatibleWith(io)) {
            left = ((IRecipeHandlerTrait) handler).handleRecipeInner(io, recipe, left, null, simulate);
          }
        }
      }
      if (left != null && !left.isEmpty()) return false;
    }
    return true;
  }
}
