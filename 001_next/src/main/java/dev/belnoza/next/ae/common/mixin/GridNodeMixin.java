package dev.belnoza.next.ae.common.mixin;

import appeng.me.GridNode;

import dev.belnoza.next.ae.common.block.cable.IGridCapacity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a cable tier set the number of channels its node can carry, by
 * reporting the capacity of an owner that implements {@link IGridCapacity}.
 */
@Mixin(GridNode.class)
public abstract class GridNodeMixin {
    @Inject(method = "getMaxChannels", at = @At("RETURN"), cancellable = true, remap = false)
    public void getMaxChannels(CallbackInfoReturnable<Integer> cir) {
        GridNode node = (GridNode) (Object) this;
        if (node.getOwner() instanceof IGridCapacity capacity) {
            cir.setReturnValue(capacity.getCapacity());
        }
    }
}
