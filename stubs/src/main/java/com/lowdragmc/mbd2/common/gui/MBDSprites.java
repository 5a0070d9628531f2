// Stand-in for Multiblocked2's MBDSprites: the mod's GUI textures.
package com.lowdragmc.mbd2.common.gui;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;

public final class MBDSprites {
  public static final IGuiTexture ENERGY_BG = SpriteTexture.of("mbd2:textures/gui/energy_bar_bg.png");
  public static final IGuiTexture ENERGY_BAR = SpriteTexture.of("mbd2:textures/gui/energy_bar.png");
  public static final IGuiTexture ENERGY_ICON = SpriteTexture.of("mbd2:textures/gui/energy_icon.png");

  private MBDSprites() {}
}
