package dev.belnoza.next.ae.client.mixin;

import appeng.client.render.cablebus.CableBusBakedModel;
import appeng.client.render.cablebus.CableBusRenderState;

import dev.belnoza.next.ae.client.render.ITieredRenderState;
import dev.belnoza.next.ae.client.render.NextCableRenderer;
import dev.belnoza.next.ae.common.block.cable.CableTier;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reroutes tiered cables through {@link NextCableRenderer}, based on the tier
 * stored on each {@link CableBusRenderState}.
 *
 * <p>Render states without a tier report {@code null} from
 * {@link ITieredRenderState#next_ae$getTier()} and fall through to AE2's own
 * implementation.
 */
@Mixin(CableBusBakedModel.class)
public abstract class CableBusBakedModelMixin {

    @Inject(method = "addCableQuads", at = @At("HEAD"), cancellable = true, remap = false)
    private void next_ae$emitTieredCable(CableBusRenderState renderState, List<BakedQuad> quads, CallbackInfo ci) {
        CableTier tier = ((ITieredRenderState) renderState).next_ae$getTier();
        if (tier != null) {
            NextCableRenderer.emit(renderState, tier, quads);
            ci.cancel();
        }
    }
}
