// Stand-in for Jade's ElementHelper: makes text, item and fluid tooltip elements.
package snownee.jade.impl.ui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import snownee.jade.api.fluid.JadeFluidObject;
import snownee.jade.api.ui.Element;
import snownee.jade.api.ui.IElement;

public class ElementHelper {
    public static final ElementHelper INSTANCE = new ElementHelper();

    public IElement text(Component text) { return new TextElement(text); }
    public IElement item(ItemStack stack) { return new ItemStackElement(stack); }
    public IElement fluid(JadeFluidObject fluid) { return new FluidElement(fluid); }

    /** A line of text. */
    public static class TextElement extends Element {
        public final Component text;
        TextElement(Component text) { this.text = text; }
        /**
         * The size is a fixed 6 pixels per character by 10 high, whereas Jade measures the text
         * with the game font, and render here records a line instead of drawing.
         */
        @Override public Vec2 getSize() { return new Vec2(text.getString().length() * 6, 10); }
        @Override public void render(GuiGraphics g, float x, float y, float maxX, float maxY) { g.record("text " + text.getString() + " at " + x + "," + y); }
    }

    /** A fluid icon. */
    public static class FluidElement extends Element {
        public final JadeFluidObject fluid;
        FluidElement(JadeFluidObject fluid) { this.fluid = fluid; }
        @Override public Vec2 getSize() { return new Vec2(18, 18); }
        @Override public void render(GuiGraphics g, float x, float y, float maxX, float maxY) { g.record("fluid " + fluid + " at " + x + "," + y); }
    }
}
