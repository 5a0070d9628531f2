/*
 * Replaces the ingredient supplier argument of the LDLib EMI plugin's recipe-slot lambda as soon
 * as that lambda begins, before its body uses it.
 */
package dev.belnoza.next.extendedmbd.client.mixin.ldlib2;

import com.lowdragmc.lowdraglib2.integration.xei.emi.LDLibEMIPlugin;

import dev.emi.emi.api.stack.EmiIngredient;

import java.util.function.Supplier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(LDLibEMIPlugin.class)
public abstract class LDLibEMIPluginMixin {

    @ModifyVariable(method = "lambda$recipeSlot$6", at = @At("HEAD"), argsOnly = true)
    private static Supplier<EmiIngredient> ldlib2$wrapDisplayIngredient(Supplier<EmiIngredient> ingredientSupplier) {
        return ldlib2$reSupplier(ingredientSupplier);
    }

    @Unique
    private static Supplier<EmiIngredient> ldlib2$reSupplier(Supplier<EmiIngredient> ingredientSupplier) {
        // Calls get() once here to count stacks. With exactly one stack, the new supplier returns
        // that single EmiStack on every call instead of the wrapping ingredient. Any other count
        // passes the original supplier through unchanged.
        if (ingredientSupplier.get().getEmiStacks().size() == 1) {
            return () -> ingredientSupplier.get().getEmiStacks().getFirst();
        }
        return ingredientSupplier;
    }
}
