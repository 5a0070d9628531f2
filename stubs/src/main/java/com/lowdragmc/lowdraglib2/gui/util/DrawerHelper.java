// Stand-in for LDLib2's DrawerHelper: GUI drawing helpers; the stand-in records the calls.
package com.lowdragmc.lowdraglib2.gui.util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public final class DrawerHelper {
    private DrawerHelper() {}

    /**
     * Draws nothing and ignores color and altText, unlike LDLib2, which renders the item.
     */
    public static void drawItemStack(GuiGraphics graphics, ItemStack stack, int x, int y, int color, String altText) { graphics.record("item " + stack + " at " + x + "," + y); }
    public static void drawFluidForGui(GuiGraphics graphics, FluidStack fluid, float x, float y, float width, float height, int color) { graphics.record("fluid " + fluid + " at " + x + "," + y); }
    public static void drawStringFixedCorner(GuiGraphics graphics, String text, float x, float y, int color, boolean shadow, float scale) { graphics.record("text " + text + " at " + x + "," + y); }
}
