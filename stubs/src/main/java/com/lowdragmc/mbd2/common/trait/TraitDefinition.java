// Stand-in for Multiblocked2's TraitDefinition: the editable settings of a trait, which build the trait and its UI parts.
package com.lowdragmc.mbd2.common.trait;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.mbd2.common.machine.MBDMachine;

public abstract class TraitDefinition {
  private String name = "";

  public abstract TraitDefinitionType<?> type();

  public abstract ITrait createTrait(MBDMachine machine);

  public IGuiTexture getIcon() { return IGuiTexture.EMPTY; }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }

  /** The id of this trait's elements in a machine UI. */
  public String uiId() { return type().name + (name.isEmpty() ? "" : "_" + name); }

  public void createTraitUITemplate(UIElement root) {}

  public void initTraitUI(ITrait trait, UI ui) {}
}
