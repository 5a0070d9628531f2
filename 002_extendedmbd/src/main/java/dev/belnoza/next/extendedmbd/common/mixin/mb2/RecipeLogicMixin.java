/*
 * Intercepts the point where a finished recipe would be set up again, so the machine's work
 * setting decides whether the recipe repeats. Shadowed status, progress and duration let the hook
 * change the logic's state directly instead of through the normal setup path.
 */
package dev.belnoza.next.extendedmbd.common.mixin.mb2;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.lowdragmc.mbd2.api.machine.IMachine;
import com.lowdragmc.mbd2.api.recipe.MBDRecipe;
import com.lowdragmc.mbd2.api.recipe.RecipeLogic;
import com.lowdragmc.mbd2.common.machine.MBDMultiblockMachine;

import dev.belnoza.next.extendedmbd.common.utils.MBUtils;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(RecipeLogic.class)
@SuppressWarnings("AddedMixinMembersNamePattern")
public abstract class RecipeLogicMixin {

    @Shadow
    @Final
    public IMachine machine;

    @Shadow
    private RecipeLogic.Status status;

    @Shadow
    protected int progress;

    @Shadow
    protected int duration;

    @Shadow
    public abstract IMachine getMachine();

    @WrapOperation(method = "onRecipeFinish", at = @At(value = "INVOKE", target = "Lcom/lowdragmc/mbd2/api/recipe/RecipeLogic;setupRecipe(Lcom/lowdragmc/mbd2/api/recipe/MBDRecipe;)V"))
    private void controlRecipeRepeat(RecipeLogic recipeLogic, MBDRecipe recipe, Operation<Void> original) {
        boolean isWork = MBUtils.getWork(this.getMachine());
        if (isWork) {
            original.call(recipeLogic, recipe);
        } else {
            // Only multiblock machines are notified; other machine types are suspended without a
            // notification.
            IMachine.ofMachine(getMachine().getHolder()).ifPresent(machine -> {
                if (machine instanceof MBDMultiblockMachine holder) {
                    holder.notifyRecipeStatusChanged(RecipeLogic.Status.WORKING, RecipeLogic.Status.SUSPEND);
                }
            });
            // Status is set on the field itself, not through setStatus. Progress and duration are
            // zeroed, so the suspended logic holds no leftover recipe timing.
            this.status = RecipeLogic.Status.SUSPEND;
            this.progress = 0;
            this.duration = 0;
        }
    }
}
