/*
 * Runs inside the LDLib EMI plugin's recipe-slot lambda, right after the slot widget is added to
 * the recipe handler, and attaches an EMIUIOverlay to that slot's UI element. The injection point
 * comes after addWidget, so the slotWidget local captured with @Local already exists.
 */
package dev.belnoza.next.extendedmbd.client.mixin.ldlib2;

import com.llamalad7.mixinextras.sugar.Local;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.integration.xei.emi.EMIRecipeSlotWidget;
import com.lowdragmc.lowdraglib2.integration.xei.emi.LDLibEMIPlugin;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.belnoza.next.extendedmbd.client.integration.ldlib2.EMIUIOverlay;
import dev.belnoza.next.extendedmbd.client.mixin.emi.SlotWidgetAccessor;

import java.util.function.Supplier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LDLibEMIPlugin.class)
public abstract class LDLibEMIPluginOverlayMixin {

    @Inject(
        method = "lambda$recipeSlot$6",
        at = @At(
            value = "INVOKE",
            target = "Lcom/lowdragmc/lowdraglib2/integration/xei/emi/handler/EMIRecipeWidgetHandler;addWidget(Ldev/emi/emi/api/widget/Widget;)V",
            shift = At.Shift.AFTER
        )
    )
    private static void ldlib2$applyOverlay(
        Supplier<EmiIngredient> ingredientSupplier,
        UIElement element,
        UIEvent event,
        CallbackInfo ci,
        @Local EMIRecipeSlotWidget slotWidget
    ) {
        // The cast goes through Object because the accessor interface is joined to SlotWidget only
        // by the mixin at runtime, so the compiler cannot see it. The supplier is evaluated again
        // here, and the overlay gets both the ingredient and the slot's catalyst flag.
        EMIUIOverlay.setOverlay(element, ingredientSupplier.get(), ((SlotWidgetAccessor) (Object) slotWidget).getCatalyst());
    }
}
