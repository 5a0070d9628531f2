// Stand-in for LDLib2's GUIContext: the drawing context passed to elements.
package com.lowdragmc.lowdraglib2.gui.ui.rendering;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiGraphics;

public class GUIContext {
    public final GuiGraphics graphics;
    public final PoseStack pose;
    public int mouseX, mouseY;
    public float partialTicks;

    public GUIContext(GuiGraphics graphics) { this.graphics = graphics; this.pose = graphics.pose(); }

    public PoseStack pose() { return graphics.pose(); }
    public void drawTexture(IGuiTexture texture, float x, float y, float width, float height) { texture.draw(graphics, mouseX, mouseY, x, y, width, height, partialTicks); }
}
