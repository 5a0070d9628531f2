// Stand-in for Jade's ItemStackElement: an item icon in a tooltip.
package snownee.jade.impl.ui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import snownee.jade.api.ui.Element;

public class ItemStackElement extends Element {
    public final ItemStack stack;
    public ItemStackElement(ItemStack stack) { this.stack = stack; }
    @Override public Vec2 getSize() { return stack.isEmpty() ? new Vec2(0, 0) : new Vec2(18, 18); }
    /**
     * Records a line instead of drawing the item as Jade does.
     */
    @Override public void render(GuiGraphics g, float x, float y, float maxX, float maxY) { g.record("item " + stack + " at " + x + "," + y); }
}
