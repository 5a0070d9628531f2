/*
 * Replaces the result of Mekanism's chemical tank capacity lookup with a per-tank value once one
 * has been set through the interface setter. Until then the stored value stays at -1 and the
 * tank's own capacity logic runs unchanged.
 */
package dev.belnoza.next.extendedmbd.common.mixin.mekanism;

import dev.belnoza.next.extendedmbd.server.mixinhelper.mekanism.IChemicalTankCapacity;

import mekanism.api.chemical.BasicChemicalTank;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BasicChemicalTank.class, remap = false)
public abstract class BasicChemicalTankMixin implements IChemicalTankCapacity {

    /**
     * -1 means no override; any value of zero or more, including 0, replaces the tank's capacity.
     */
    @Unique
    private long vlad_zalupich_extendedmbd$capacity = -1;

    @Override
    public void vlad_zalupich_extendedmbd$setCapacity(long value) {
        vlad_zalupich_extendedmbd$capacity = value;
    }

    /**
     * Runs at the start of getCapacity; setting a return value cancels the rest of the method, so
     * the tank's own calculation is skipped.
     */
    @Inject(method = "getCapacity", at = @At("HEAD"), cancellable = true)
    private void vlad_zalupich_extendedmbd$getCapacity(CallbackInfoReturnable<Long> cir) {
        if (vlad_zalupich_extendedmbd$capacity >= 0) {
            cir.setReturnValue(vlad_zalupich_extendedmbd$capacity);
        }
    }
}
