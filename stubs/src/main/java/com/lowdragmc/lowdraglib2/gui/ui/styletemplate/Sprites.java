// Stand-in for LDLib2's Sprites: the built-in UI sprites.
package com.lowdragmc.lowdraglib2.gui.ui.styletemplate;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;

public final class Sprites {
    public static final IGuiTexture RECT = of("rect"), RECT_LIGHT = of("rect_light"), RECT_DARK = of("rect_dark"), RECT_SOLID = of("rect_solid");
    public static final IGuiTexture RECT_RD = of("rect_rd"), RECT_RD_LIGHT = of("rect_rd_light"), RECT_RD_DARK = of("rect_rd_dark"), RECT_RD_SOLID = of("rect_rd_solid"), RECT_RD_T_SOLID = of("rect_rd_t_solid");
    public static final IGuiTexture TAB_DARK = of("tab_dark"), BORDER_RT0 = of("border_rt0"), BORDER_RT0_DARK = of("border_rt0_dark");

    static SpriteTexture of(String name) { return SpriteTexture.of("ldlib2:textures/gui/" + name + ".png"); }
    private Sprites() {}
}
