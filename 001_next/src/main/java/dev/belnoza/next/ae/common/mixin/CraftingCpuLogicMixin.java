/*
 * Adds bulk pushing to each executeCrafting call of AE2's crafting CPU logic. The head injection
 * reads the running job's tasks, waiting list and time tracker through accessors. It passes them,
 * with the CPU's inventory and the crafting and energy services, to BulkPushHelper. The return
 * injection adds the number pushed to the original result. Both injections share one counter, so
 * they only work as a pair within a single call.
 */
package dev.belnoza.next.ae.common.mixin;

import appeng.api.networking.energy.IEnergyService;
import appeng.crafting.execution.CraftingCpuLogic;
import appeng.crafting.execution.ExecutingCraftingJob;
import appeng.crafting.inv.ListCraftingInventory;
import appeng.me.cluster.implementations.CraftingCPUCluster;
import appeng.me.service.CraftingService;

import dev.belnoza.next.ae.common.logic.crafter.BulkPushHelper;
import dev.belnoza.next.ae.common.logic.crafter.GridBulkProviders;
import dev.belnoza.next.ae.common.mixin.accessor.ElapsedTimeTrackerAccessor;
import dev.belnoza.next.ae.common.mixin.accessor.ExecutingCraftingJobAccessor;

import java.util.Map;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects Next AE bulk-container push logic at the head of an AE2
 * {@link CraftingCpuLogic} tick, and adds the number of pushed crafts to the
 * value returned by {@code executeCrafting}.
 */
@Mixin(value = CraftingCpuLogic.class, remap = false)
public abstract class CraftingCpuLogicMixin {

    /**
     * Checked for null at the head; a null job skips bulk pushing.
     */
    @Shadow
    private ExecutingCraftingJob job;
    @Shadow
    @Final
    private ListCraftingInventory inventory;
    @Shadow
    @Final
    CraftingCPUCluster cluster;

    /**
     * Crafts pushed at the head of this tick, added to the return value at its end.
     */
    @Unique
    private int nextae$pushedBulkCrafts;

    @Inject(method = "executeCrafting", at = @At("HEAD"))
    private void nextae$pushBulk(int maxPatterns, CraftingService craftingService, IEnergyService energyService,
            Level level, CallbackInfoReturnable<Integer> cir) {
        // Reset before any early return, so a count from an earlier call is never added twice.
        nextae$pushedBulkCrafts = 0;
        if (job == null || !GridBulkProviders.hasProviders(cluster.getGrid())) {
            return;
        }

        // The job's task map and waiting list are reached through the accessor interfaces, and the
        // map is passed on as a raw type.
        ExecutingCraftingJobAccessor jobAccess = (ExecutingCraftingJobAccessor) job;
        Map tasks = jobAccess.getTasks();
        ListCraftingInventory waitingFor = jobAccess.getWaitingFor();
        ElapsedTimeTrackerAccessor timer = (ElapsedTimeTrackerAccessor) jobAccess.getTimeTracker();
        CraftingCPUCluster dirtyTarget = cluster;

        // Changes the helper makes are flagged through markDirty on the cluster.
        nextae$pushedBulkCrafts = BulkPushHelper.pushAll(tasks, waitingFor, timer, inventory, dirtyTarget::markDirty,
                craftingService, energyService, level);
    }

    @Inject(method = "executeCrafting", at = @At("RETURN"), cancellable = true)
    private void nextae$reportBulk(int maxPatterns, CraftingService craftingService, IEnergyService energyService,
            Level level, CallbackInfoReturnable<Integer> cir) {
        // For example, an original result of 4 plus 3 pushed crafts returns 7.
        if (nextae$pushedBulkCrafts > 0) {
            cir.setReturnValue(cir.getReturnValue() + nextae$pushedBulkCrafts);
        }
    }
}
