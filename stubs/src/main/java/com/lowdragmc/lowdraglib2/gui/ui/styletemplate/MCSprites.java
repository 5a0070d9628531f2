// Stand-in for LDLib2's MCSprites: built-in sprites in the vanilla look.
package com.lowdragmc.lowdraglib2.gui.ui.styletemplate;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;

public final class MCSprites {
    public static final IGuiTexture RECT_6 = Sprites.of("mc/rect_6");
    private MCSprites() {}
}
