/*
 * Copies the tier of a tiered cable part onto the render state built for a cable bus, so the baked
 * model can later choose the tiered renderer. Buses whose part is not a TieredCablePart leave the
 * state's tier as it was.
 */
package dev.belnoza.next.ae.client.mixin;

import appeng.client.render.cablebus.CableBusRenderState;
import appeng.parts.CableBusContainer;

import dev.belnoza.next.ae.client.render.ITieredRenderState;
import dev.belnoza.next.ae.common.block.cable.TieredCablePart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Carries a {@link TieredCablePart}'s tier onto the {@link CableBusRenderState}
 * returned by {@code getRenderState}.
 */
@Mixin(CableBusContainer.class)
public abstract class CableBusContainerMixin {

    @Inject(method = "getRenderState", at = @At("RETURN"), remap = false)
    private void next_ae$attachTier(CallbackInfoReturnable<CableBusRenderState> cir) {
        // Runs after getRenderState has built its result, and checks only the part returned for
        // the null side.
        if (((CableBusContainer) (Object) this).getPart(null) instanceof TieredCablePart tieredPart) {
            ((ITieredRenderState) cir.getReturnValue()).next_ae$setTier(tieredPart.getTier());
        }
    }
}
