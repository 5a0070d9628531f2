// Stand-in for Jade's IElement: one piece of a Jade tooltip with its size.
package snownee.jade.api.ui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec2;

public interface IElement {
    Vec2 getSize();
    void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY);
}
