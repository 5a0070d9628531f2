/*
 * Makes the EMI recipe view show a slot's alternative ingredients as one list ingredient. Inside
 * the handler's add method, the list passed to both addInput and addCatalyst goes through one
 * shared helper first.
 */
package dev.belnoza.next.extendedmbd.common.mixin.hacks.ldlib_pr_55;

import com.lowdragmc.lowdraglib2.integration.xei.emi.handler.EMIRecipeIngredientHandler;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.ListEmiIngredient;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(EMIRecipeIngredientHandler.class)
public abstract class EMIRecipeIngredientHandlerMixin {

    /**
     * Both hooks target only the call made inside add. Any other caller of addInput or addCatalyst
     * still passes its list straight through.
     */
    @ModifyArg(method = "add", at = @At(value = "INVOKE", target = "Lcom/lowdragmc/lowdraglib2/integration/xei/emi/handler/EMIRecipeIngredientHandler;addInput(Ljava/util/List;)V"))
    private List<EmiIngredient> mergeInputVariants(List<EmiIngredient> variants) {
        return extendedmbd$mergeVariants(variants);
    }

    @ModifyArg(method = "add", at = @At(value = "INVOKE", target = "Lcom/lowdragmc/lowdraglib2/integration/xei/emi/handler/EMIRecipeIngredientHandler;addCatalyst(Ljava/util/List;)V"))
    private List<EmiIngredient> mergeCatalystVariants(List<EmiIngredient> variants) {
        return extendedmbd$mergeVariants(variants);
    }

    @Unique
    private static List<EmiIngredient> extendedmbd$mergeVariants(List<EmiIngredient> variants) {
        // Several variants become one ListEmiIngredient using the amount of the first variant
        return variants.size() < 2 ? variants : List.of(new ListEmiIngredient(variants, variants.getFirst().getAmount()));
    }
}
