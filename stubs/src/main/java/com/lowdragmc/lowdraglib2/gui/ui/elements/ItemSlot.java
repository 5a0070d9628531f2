// Stand-in for LDLib2's ItemSlot: a slot element showing one slot of an item handler.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.gui.slot.ItemHandlerSlot;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import java.util.function.Consumer;
import net.neoforged.neoforge.items.IItemHandler;

public class ItemSlot extends UIElement {
    private ItemHandlerSlot slot;
    private final SlotStyle slotStyle = new SlotStyle();

    public ItemSlot bind(ItemHandlerSlot slot) { this.slot = slot; return this; }
    public ItemSlot bind(IItemHandler handler, int index) { return bind(new ItemHandlerSlot(handler, index)); }
    public ItemHandlerSlot getSlot() { return slot; }
    public SlotStyle getSlotStyle() { return slotStyle; }
    public ItemSlot slotStyle(Consumer<SlotStyle> style) { style.accept(slotStyle); return this; }

    /** The slot's overlay textures. */
    public static class SlotStyle {
        public IGuiTexture slotOverlay = IGuiTexture.EMPTY, hoverOverlay = IGuiTexture.EMPTY;
        public SlotStyle slotOverlay(IGuiTexture t) { slotOverlay = t; return this; }
        public SlotStyle hoverOverlay(IGuiTexture t) { hoverOverlay = t; return this; }
        public int quickMovePriority;
        public SlotStyle quickMovePriority(int priority) { quickMovePriority = priority; return this; }
    }
}
