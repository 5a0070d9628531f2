/*
 * Changes what happens when a multiblock's structure forms. The status-change notification made
 * there is intercepted. If the machine is not set to work, both the notification and the recipe
 * logic get SUSPEND instead of the status the original code chose.
 */
package dev.belnoza.next.extendedmbd.common.mixin.mb2;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.lowdragmc.mbd2.api.recipe.RecipeLogic;
import com.lowdragmc.mbd2.common.machine.MBDMultiblockMachine;
import com.lowdragmc.mbd2.common.machine.definition.MultiblockMachineDefinition;

import dev.belnoza.next.extendedmbd.common.utils.MBUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(MBDMultiblockMachine.class)
public abstract class MBDMultiblockMachineMixin {

    @Shadow
    public abstract MultiblockMachineDefinition getDefinition();

    @Shadow
    public abstract void notifyRecipeStatusChanged(RecipeLogic.Status oldStatus, RecipeLogic.Status newStatus);

    /**
     * The original operation is never called. The shadowed notify runs once with the chosen
     * status, and the recipe logic is then set to it. E.g. SUSPEND to IDLE becomes SUSPEND to
     * SUSPEND when work is off.
     */
    @WrapOperation(method = "onStructureFormed", at = @At(value = "INVOKE", target = "Lcom/lowdragmc/mbd2/common/machine/MBDMultiblockMachine;notifyRecipeStatusChanged(Lcom/lowdragmc/mbd2/api/recipe/RecipeLogic$Status;Lcom/lowdragmc/mbd2/api/recipe/RecipeLogic$Status;)V"))
    public void changedRecipeStatus(MBDMultiblockMachine instance, RecipeLogic.Status oldStatus, RecipeLogic.Status newStatus, Operation<Void> original) {
        boolean isWork = MBUtils.getWork(vlad_zalupich_extendedmbd$self().getMachineHolder().getMetaMachine());
        var status = isWork ? newStatus : RecipeLogic.Status.SUSPEND;
        this.notifyRecipeStatusChanged(oldStatus, status);
        vlad_zalupich_extendedmbd$self().getRecipeLogic().setStatus(status);
    }

    /**
     * The cast goes through Object because the mixin class is not an MBDMultiblockMachine at
     * compile time.
     */
    @Unique
    public MBDMultiblockMachine vlad_zalupich_extendedmbd$self() {
        return (MBDMultiblockMachine) (Object) this;
    }
}
