// Stand-in for LDLib2's LDLibEMIPlugin: ties LDLib2 elements to EMI (stack providers, drag and drop, recipe slots).
package com.lowdragmc.lowdraglib2.integration.xei.emi;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.integration.xei.emi.handler.EMIRecipeWidgetHandler;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStackInteraction;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class LDLibEMIPlugin {
    public static final Map<UIElement, Supplier<EmiStackInteraction>> STACK_PROVIDERS = new HashMap<>();
    public static final Map<UIElement, Predicate<EmiIngredient>> DRAG_RENDERERS = new HashMap<>();
    public static final Map<UIElement, Predicate<EmiIngredient>> DROP_CHECKS = new HashMap<>();
    public static final Map<UIElement, Consumer<EmiIngredient>> DROP_HANDLERS = new HashMap<>();

    public static void stackProvider(UIElement element, Supplier<EmiStackInteraction> provider) { STACK_PROVIDERS.put(element, provider); }
    public static void renderDragHandler(UIElement element, Predicate<EmiIngredient> accepts) { DRAG_RENDERERS.put(element, accepts); }
    public static void dropStackHandler(UIElement element, Predicate<EmiIngredient> accepts, Consumer<EmiIngredient> drop) {
        DROP_CHECKS.put(element, accepts);
        DROP_HANDLERS.put(element, drop);
    }

    /** An EMI drop on an element: handled when the element accepts the ingredient. */
    public static boolean drop(UIElement element, EmiIngredient ingredient) {
        Predicate<EmiIngredient> accepts = DROP_CHECKS.get(element);
        if (accepts == null || !accepts.test(ingredient)) return false;
        DROP_HANDLERS.get(element).accept(ingredient);
        return true;
    }

    /** Makes the recipe slot of an element: on a "layout" event carrying the recipe's widget handler, its EMI slot widget is added. */
    public static void recipeSlot(UIElement element, Supplier<EmiIngredient> ingredient) {
        element.addEventListener("layout", event -> lambda$recipeSlot$6(ingredient, element, event));
    }

    // Named and shaped as the compiled lambda the project's mixins target.
    private static void lambda$recipeSlot$6(Supplier<EmiIngredient> ingredientSupplier, UIElement element, UIEvent event) {
        EMIRecipeSlotWidget slotWidget = new EMIRecipeSlotWidget(ingredientSupplier.get(), element);
        ((EMIRecipeWidgetHandler) event.customData).addWidget(slotWidget);
    }
}
