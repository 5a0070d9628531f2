// Stand-in for Multiblocked2's PatternPreview: the multiblock preview widget (a scene and a toolbar row).
package com.lowdragmc.mbd2.api.pattern;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.mbd2.common.machine.definition.MultiblockMachineDefinition;

public class PatternPreview extends UIElement {
  public final MultiblockMachineDefinition definition;

  public PatternPreview(MultiblockMachineDefinition definition) {
    this.definition = definition;
    addChild(new UIElement().setId("scene"));
    addChild(new UIElement().setId("toolbar").addChild(new UIElement().setId("buttons")));
  }

  public static PatternPreview create(MultiblockMachineDefinition definition) { return new PatternPreview(definition); }
}
