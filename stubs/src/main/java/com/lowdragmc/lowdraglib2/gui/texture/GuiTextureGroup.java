// Stand-in for LDLib2's GuiTextureGroup: several textures drawn on top of each other.
package com.lowdragmc.lowdraglib2.gui.texture;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;

public class GuiTextureGroup extends TransformTexture {
    public final List<IGuiTexture> textures;
    public GuiTextureGroup(IGuiTexture... textures) { this.textures = List.of(textures); }
    public static GuiTextureGroup of(IGuiTexture... textures) { return new GuiTextureGroup(textures); }
    @Override public void draw(GuiGraphics graphics, int mouseX, int mouseY, float x, float y, float width, float height, float partialTicks) {
        for (IGuiTexture t : textures) if (t != null) t.draw(graphics, mouseX, mouseY, x, y, width, height, partialTicks);
    }
}
