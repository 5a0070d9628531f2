// Stand-in for LDLib2's EMIRecipeWidgetHandler: collects the EMI widgets of an LDLib2 recipe UI.
package com.lowdragmc.lowdraglib2.integration.xei.emi.handler;
import dev.emi.emi.api.widget.Widget;
import java.util.ArrayList;
import java.util.List;

public class EMIRecipeWidgetHandler {
    public final List<Widget> widgets = new ArrayList<>();
    public void addWidget(Widget widget) { widgets.add(widget); }
}
