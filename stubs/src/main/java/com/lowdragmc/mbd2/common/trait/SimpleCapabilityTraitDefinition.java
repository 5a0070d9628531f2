// Stand-in for Multiblocked2's SimpleCapabilityTraitDefinition: a trait definition whose traits expose one block capability, and its Type that registers it.
package com.lowdragmc.mbd2.common.trait;

import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.definition.MBDMachineDefinition;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import org.jetbrains.annotations.Nullable;

public abstract class SimpleCapabilityTraitDefinition<T, C> extends TraitDefinition implements IUIProviderTrait {
  @Configurable private IO recipeHandlerIO = IO.BOTH;
  @Configurable private IO capabilityIO = IO.BOTH;
  @Configurable private IO guiIO = IO.BOTH;

  @Override public abstract SimpleCapabilityTrait<T, C> createTrait(MBDMachine machine);

  public IO getRecipeHandlerIO() { return recipeHandlerIO; }
  public void setRecipeHandlerIO(IO io) { this.recipeHandlerIO = io; }
  public IO getCapabilityIO() { return capabilityIO; }
  public void setCapabilityIO(IO io) { this.capabilityIO = io; }
  public IO getGuiIO() { return guiIO; }
  public void setGuiIO(IO io) { this.guiIO = io; }

  @Override public void createTraitUITemplate(UIElement root) {}
  @Override public void initTraitUI(ITrait trait, UI ui) {}

  public abstract static class Type<T, C, D extends SimpleCapabilityTraitDefinition<T, C>> extends TraitDefinitionType<D> {
    public Type(String name) { super(name); }

    public Type(String name, String group) { super(name, group); }

    protected abstract BlockCapability<T, C> getCapability();

    /** Joins the contents of several traits of this type on one machine into one. */
    protected abstract T merge(List<T> capabilities);

    /** Registers this type's capability for the machine's block entity type. */
    public void registerCapabilities(MBDMachineDefinition blockDefinition, RegisterCapabilitiesEvent event) {
      event.registerBlockEntity(getCapability(), blockDefinition.blockEntityType(), (object, side) -> {
        if (object instanceof IMachineBlockEntity holder && holder.getMetaMachine() instanceof MBDMachine machine) return getCapContent(machine, side);
        return null;
      });
    }

    /** The merged contents of this type's traits on the machine, or null when it has none. */
    @Nullable
    @SuppressWarnings("unchecked")
    protected T getCapContent(MBDMachine machine, @Nullable C side) {
      List<T> contents = new ArrayList<>();
      for (ITrait trait : machine.getAdditionalTraits()) {
        if (trait.getDefinition().type() == this && trait instanceof SimpleCapabilityTrait<?, ?> simple) {
          var io = simple.getDefinition().getCapabilityIO();
          if (io != IO.NONE) contents.add(((SimpleCapabilityTrait<T, C>) simple).getCapContent(io));
        }
      }
      if (contents.isEmpty()) return null;
      return contents.size() == 1 ? contents.getFirst() : merge(contents);
    }
  }

  /** Kept for callers that read a side as a Direction. */
  protected static boolean isDirection(@Nullable Object side) { return side instanceof Direction; }
}
