// Stand-in for LDLib2's EMIRecipeSlotWidget: the EMI slot widget made for an LDLib2 slot element.
package com.lowdragmc.lowdraglib2.integration.xei.emi;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.SlotWidget;

public class EMIRecipeSlotWidget extends SlotWidget {
    public final UIElement element;
    public EMIRecipeSlotWidget(EmiIngredient stack, UIElement element) { super(stack, 0, 0); this.element = element; }
}
