// Stand-in for LDLib2's OreSprites: built-in sprites of the "ore" style.
package com.lowdragmc.lowdraglib2.gui.ui.styletemplate;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;

public final class OreSprites {
    public static final IGuiTexture BTN_DEFAULT_GREEN = Sprites.of("ore/btn_default_green");
    private OreSprites() {}
}
