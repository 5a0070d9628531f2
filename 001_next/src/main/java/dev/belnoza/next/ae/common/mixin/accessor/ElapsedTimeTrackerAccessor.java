package dev.belnoza.next.ae.common.mixin.accessor;

import appeng.api.stacks.AEKeyType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invokes {@code addMaxItems} on the elapsed-time trackers of AE2 and AdvancedAE.
 */
@Mixin(targets = {"appeng.crafting.execution.ElapsedTimeTracker",
        "net.pedroksl.advanced_ae.common.logic.ElapsedTimeTracker"}, remap = false)
public interface ElapsedTimeTrackerAccessor {

    @Invoker("addMaxItems")
    void nextae$invokeAddMaxItems(long amount, AEKeyType what);
}
