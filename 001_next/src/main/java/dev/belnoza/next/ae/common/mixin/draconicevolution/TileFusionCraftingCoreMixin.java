package dev.belnoza.next.ae.common.mixin.draconicevolution;

import com.brandon3055.draconicevolution.blocks.tileentity.TileFusionCraftingCore;

import dev.belnoza.next.ae.common.compat.draconicevolution.FusionCoreCraftingMachine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs the fusion autocraft logic at the end of the Draconic Fusion Crafting Core's {@code tick()}.
 */
@Mixin(value = TileFusionCraftingCore.class, remap = false)
public class TileFusionCraftingCoreMixin {

    @Inject(method = "tick", at = @At("TAIL"), remap = false)
    private void nextae$tickFusionAutocraft(CallbackInfo ci) {
        FusionCoreCraftingMachine.tickAttached((TileFusionCraftingCore) (Object) this);
    }
}
