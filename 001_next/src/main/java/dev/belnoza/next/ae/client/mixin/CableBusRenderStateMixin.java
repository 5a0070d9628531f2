/*
 * Adds a tier field to every cable bus render state through ITieredRenderState and folds that tier
 * into equals and hashCode. Two states that match in every other way still differ when their tiers
 * differ.
 */
package dev.belnoza.next.ae.client.mixin;

import appeng.client.render.cablebus.CableBusRenderState;

import dev.belnoza.next.ae.client.render.ITieredRenderState;
import dev.belnoza.next.ae.common.block.cable.CableTier;

import java.util.Objects;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Attaches the cable tier to every bus render state and mixes it into the
 * state's equality and hash code so buses of different tiers never compare
 * equal.
 */
@Mixin(CableBusRenderState.class)
public abstract class CableBusRenderStateMixin implements ITieredRenderState {

    @Unique
    private CableTier next_ae$tier;

    @Override
    public CableTier next_ae$getTier() {
        return next_ae$tier;
    }

    @Override
    public void next_ae$setTier(CableTier tier) {
        next_ae$tier = tier;
    }

    @Inject(method = "equals", at = @At("RETURN"), cancellable = true, remap = false)
    private void next_ae$compareTier(Object other, CallbackInfoReturnable<Boolean> cir) {
        // Only a true result is narrowed. Tiers are compared by reference, so a null tier equals
        // only another null tier.
        if (cir.getReturnValueZ() && next_ae$tier != ((ITieredRenderState) other).next_ae$getTier()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "hashCode", at = @At("RETURN"), cancellable = true, remap = false)
    private void next_ae$hashTier(CallbackInfoReturnable<Integer> cir) {
        // Objects.hashCode gives 0 for a null tier, so an untiered state whose original hash is 7
        // becomes 31 * 7 + 0 = 217.
        cir.setReturnValue(31 * cir.getReturnValueI() + Objects.hashCode(next_ae$tier));
    }
}
