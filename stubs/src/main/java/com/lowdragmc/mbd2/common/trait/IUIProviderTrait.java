// Stand-in for Multiblocked2's IUIProviderTrait: a trait definition that brings its own machine UI part.
package com.lowdragmc.mbd2.common.trait;

import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public interface IUIProviderTrait {
  enum TraitUILayoutType { SLOT, BAR, CUSTOM }

  void createTraitUITemplate(UIElement root);

  void initTraitUI(ITrait trait, UI ui);

  default TraitUILayoutType getTraitUILayoutType() { return TraitUILayoutType.CUSTOM; }
}
