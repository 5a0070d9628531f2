package dev.belnoza.next.ae.common.mixin;

import appeng.me.GridConnection;
import appeng.me.GridNode;

import dev.belnoza.next.ae.common.block.cable.IGridCapacity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a cable tier set the number of channels on a connection terminating at it.
 *
 * <p>Reads the capacity of whichever endpoint is an {@link IGridCapacity}; if
 * both are, the first endpoint's capacity is used.
 */
@Mixin(GridConnection.class)
public abstract class GridConnectionMixin {
    @Shadow
    private GridNode sideA;
    @Shadow
    private GridNode sideB;

    @Inject(method = "getMaxChannels", at = @At("RETURN"), cancellable = true, remap = false)
    public void getMaxChannels(CallbackInfoReturnable<Integer> cir) {
        if (this.sideA.getOwner() instanceof IGridCapacity capacityA) {
            cir.setReturnValue(capacityA.getCapacity());
        } else if (this.sideB.getOwner() instanceof IGridCapacity capacityB) {
            cir.setReturnValue(capacityB.getCapacity());
        }
    }
}
