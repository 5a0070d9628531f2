package dev.belnoza.next.ae.common.mixin.accessor;

import appeng.api.crafting.IPatternDetails;
import appeng.crafting.inv.ListCraftingInventory;

import java.util.Map;

import net.pedroksl.advanced_ae.common.logic.ExecutingCraftingJob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the running state of an AdvancedAE crafting job: its remaining tasks, what it waits for and its time tracker.
 */
@Mixin(value = ExecutingCraftingJob.class, remap = false)
public interface AdvExecutingCraftingJobAccessor {

    @Accessor("tasks")
    Map<IPatternDetails, ?> getTasks();

    @Accessor("waitingFor")
    ListCraftingInventory getWaitingFor();

    @Accessor("timeTracker")
    Object getTimeTracker();
}
