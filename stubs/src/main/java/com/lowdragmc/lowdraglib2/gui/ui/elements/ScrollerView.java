// Stand-in for LDLib2's ScrollerView: a scrollable view port holding a content container.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public class ScrollerView extends UIElement {
    public final UIElement viewPort = new UIElement();
    public final UIElement viewContainer = new UIElement();
    public final Scroller.Horizontal horizontalScroller = new Scroller.Horizontal();
    public final Scroller.Vertical verticalScroller = new Scroller.Vertical();

    public ScrollerView() {
        viewPort.addChild(viewContainer);
        addChildren(viewPort, horizontalScroller, verticalScroller);
    }

    public ScrollerView addScrollViewChild(UIElement child) { viewContainer.addChild(child); return this; }
}
