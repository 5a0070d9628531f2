// Stand-in for LDLib2's UIEvent: one UI input or life-cycle event on an element.
package com.lowdragmc.lowdraglib2.gui.ui.event;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public class UIEvent {
    public final UIElement target;
    public int button;
    public float x, y, deltaX, deltaY;
    public HoverTooltips hoverTooltips;
    public Object customData;
    public boolean shiftDown, ctrlDown, stopped;

    public UIEvent(UIElement target) { this.target = target; }

    public boolean isShiftDown() { return shiftDown; }
    public boolean isCtrlDown() { return ctrlDown; }
    public void stopPropagation() { stopped = true; }
}
