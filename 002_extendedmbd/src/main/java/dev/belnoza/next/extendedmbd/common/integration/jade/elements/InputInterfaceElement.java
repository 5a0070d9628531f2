/*
 * Lays out a grid of AE2 stack icons (items, fluids and Mekanism chemicals) with grey separator
 * lines, for use as one Jade tooltip element. The constructor sorts the given stacks into rows of
 * nine and works out the pixel size once. render then draws the outer frame, each cell, and the
 * separators between cells and rows, using the same 16-pixel cell, one-pixel border and one-pixel
 * padding. Lines turns each requested edge of a box into one filled rectangle.
 */
package dev.belnoza.next.extendedmbd.common.integration.jade.elements;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;

import java.util.ArrayList;
import java.util.List;

import me.ramidzkh.mekae2.ae2.MekanismKey;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

import snownee.jade.api.fluid.JadeFluidObject;
import snownee.jade.api.ui.Element;
import snownee.jade.api.ui.IElement;
import snownee.jade.impl.ui.ElementHelper;
import snownee.jade.impl.ui.ItemStackElement;

public class InputInterfaceElement extends Element {

    /**
     * Outer list is rows and inner list is cells; the size and the early return in render both
     * depend on the first row.
     */
    private final List<List<IElement>> elements = new ArrayList<>();
    private final Vec2 size;
    private final int borderSize;
    private final int padding;

    @Override
    public void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY) {
        int ix = Mth.floor(x);
        int iy = Mth.floor(y);
        // With no rows or an empty first row nothing is drawn, not even the frame.
        if(elements.isEmpty() || elements.getFirst().isEmpty()) {
            return;
        }
        int w = (int) getSize().x;
        int h = (int) getSize().y;
        line(guiGraphics, ix, iy, w, h, borderSize, Lines.TOP, Lines.LEFT, Lines.BOTTOM, Lines.RIGHT);
        int xOff = ix + borderSize + padding;
        int yOff = iy + borderSize + padding;
        int startX = xOff;
        int row = 0;
        for (List<IElement> rowArr : elements) {
            int col = 0;
            for(IElement element : rowArr) {
                // Item stack elements are drawn one pixel up and to the left of the other cell
                // kinds.
                boolean isStack = element instanceof ItemStackElement;
                element.render(guiGraphics, isStack ? xOff - 1 : xOff, isStack ? yOff - 1 : yOff, maxX, maxY);
                if(col != rowArr.size() - 1) {
                    // Vertical separator sits in the gap after the cell and spans the cell plus
                    // its padding above and below; the last cell in a row gets none.
                    line(guiGraphics, xOff + this.size() + padding, yOff - padding, borderSize, this.size() + 2 * padding, borderSize, Lines.LEFT);
                }
                // Cell pitch is 16 + 1 + 2 = 19 pixels, so the separator lands centred between two
                // cells.
                xOff += this.size() + borderSize + 2 * padding;
                col++;
            }
            xOff = startX;
            if(row != elements.size() - 1) {
                // Horizontal separator runs across the inner width, leaving out the two frame
                // columns; none is drawn after the last row.
                line(guiGraphics, startX - padding, yOff + this.size() + padding, w - 2 * borderSize, borderSize, borderSize, Lines.TOP);
            }
            yOff += this.size() + borderSize + 2 * padding;
            row++;
        }
    }

    private void line(GuiGraphics guiGraphics, int ix, int iy, int w, int h, int thickness, Lines... lines) {
        for(Lines l : lines) {
            l.draw(guiGraphics, ix, iy, w, h, thickness);
        }
    }

    public int size() {
        return 16;
    }

    public Vec2 getSize() {
        return size;
    }

    /**
     * rows must be at least 1, since the size calculation reads the first row.
     */
    public InputInterfaceElement(List<GenericStack> genStacks, int rows) {
        for(int i = 0; i < rows; i++) {
            elements.add(new ArrayList<>());
        }
        this.borderSize = 1;
        this.padding = 1;
        int row = 0;
        for(int i = 0; i < genStacks.size(); i++) {
            // Every ninth stack starts a new row until the last row is reached; after that all
            // remaining stacks go into the last row.
            if(i != 0 && i % 9 == 0 && row + 1 < elements.size()) {
                row++;
            }
            GenericStack g = genStacks.get(i);
            // A null entry keeps its slot as an empty item cell; a key of any kind not matched
            // below adds no cell, so later cells shift left.
            if(g == null) {
                elements.get(row).add(ElementHelper.INSTANCE.item(ItemStack.EMPTY));
            } else if(g.what() instanceof AEItemKey itemKey) {
                elements.get(row).add(ElementHelper.INSTANCE.item(itemKey.toStack()));
            } else if(g.what() instanceof AEFluidKey fluidKey) {
                elements.get(row).add(ElementHelper.INSTANCE.fluid(JadeFluidObject.of(fluidKey.getFluid())));
            } else if(g.what() instanceof MekanismKey chemicalKey) {
                elements.get(row).add(new MekElement(chemicalKey.getStack()));
            }
        }
        // With 9 cells per row and 2 rows: width = 4 + 9·16 + 8·3 = 172 and height = 4 + 2·16 +
        // 1·3 = 39.
        size = new Vec2(2*(borderSize + padding) + elements.getFirst().size() * size() + (elements.getFirst().size() - 1) * (borderSize + 2 * padding), 2*(borderSize + padding) + elements.size() * size() + (elements.size() - 1) * (borderSize + 2 * padding));
    }

    private enum Lines {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT;

        /**
         * Fills the named edge of the box from (x, y) to (x + w, y + h), inset by thickness, in a
         * fixed opaque grey.
         */
        void draw(GuiGraphics guiGraphics, int x, int y, int w, int h, int thickness) {
            int x2 = x + w;
            int y2 = y + h;
            int color = 0xFF636363;
            switch (this) {
                case TOP -> {
                    guiGraphics.fill(x, y, x2, y + thickness, color);
                }
                case RIGHT -> {
                    guiGraphics.fill(x2 - thickness, y, x2, y2, color);
                }
                case LEFT -> {
                    guiGraphics.fill(x, y, x + thickness, y2, color);
                }
                case BOTTOM -> {
                    guiGraphics.fill(x, y2 - thickness, x2, y2, color);
                }
            }
        }
    }
}
