// Stand-in for Multiblocked2's TraitDefinition: the editable settings of a trait, which build the trait and its UI parts.
package com.lowdragmc.mbd2.common.trait;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.google.gson.JsonParser;
import com.lowdragmc.lowdraglib2.configurator.ConfigurableJson;
import com.lowdragmc.lowdraglib2.registry.AutoRegistry;
import com.lowdragmc.mbd2.common.machine.MBDMachine;

public abstract class TraitDefinition {
  private String name = "";

  public abstract TraitDefinitionType<?> type();

  /** A new definition of the registered trait type with the settings a project saved for it: its configurable fields by name, as JSON. */
  public static TraitDefinition load(String type, String json) {
    if (!(AutoRegistry.get("mbd2:trait_definition_type").get(type) instanceof TraitDefinitionType<?> definitionType)) {
      throw new IllegalArgumentException("Unknown trait type " + type);
    }
    return ConfigurableJson.load(definitionType.createDefinition(), JsonParser.parseString(json).getAsJsonObject());
  }

  public abstract ITrait createTrait(MBDMachine machine);

  public IGuiTexture getIcon() { return IGuiTexture.EMPTY; }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }

  /** The id of this trait's elements in a machine UI. */
  public String uiId() { return type().name + (name.isEmpty() ? "" : "_" + name); }

  public void createTraitUITemplate(UIElement root) {}

  public void initTraitUI(ITrait trait, UI ui) {}
}
