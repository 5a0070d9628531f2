// Stand-in for LDLib2's IGuiTexture: something that draws into a GUI rectangle.
package com.lowdragmc.lowdraglib2.gui.texture;
import net.minecraft.client.gui.GuiGraphics;

public interface IGuiTexture {
    IGuiTexture EMPTY = new IGuiTexture() {};

    default void draw(GuiGraphics graphics, int mouseX, int mouseY, float x, float y, float width, float height, float partialTicks) {
        graphics.record("texture " + this + " " + x + "," + y + " " + width + "x" + height);
    }
    default IGuiTexture copy() { return this; }
}
