// Stand-in for Multiblocked2's PatternPreview: the multiblock preview widget, a scene of the pattern's blocks (fitted to them) and a toolbar row.
package com.lowdragmc.mbd2.api.pattern;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Scene;
import com.lowdragmc.mbd2.common.machine.definition.MultiblockMachineDefinition;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class PatternPreview extends UIElement {
  public final MultiblockMachineDefinition definition;

  public PatternPreview(MultiblockMachineDefinition definition) {
    this.definition = definition;
    Scene scene = new Scene();
    scene.setId("scene");
    scene.getLayout().width(160).height(120);
    addChild(scene);
    addChild(new UIElement().setId("toolbar").addChild(new UIElement().setId("buttons")));
    List<BlockPos> blocks = new ArrayList<>(definition.pattern().keySet());
    blocks.add(BlockPos.ZERO);
    scene.setRenderedCore(blocks, null, true);
  }

  public static PatternPreview create(MultiblockMachineDefinition definition) { return new PatternPreview(definition); }
}
