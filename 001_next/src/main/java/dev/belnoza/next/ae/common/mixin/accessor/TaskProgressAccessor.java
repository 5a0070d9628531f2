package dev.belnoza.next.ae.common.mixin.accessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads and sets the remaining craft count of a task in the crafting jobs of AE2 and AdvancedAE.
 */
@Mixin(targets = {"appeng.crafting.execution.ExecutingCraftingJob$TaskProgress",
        "net.pedroksl.advanced_ae.common.logic.ExecutingCraftingJob$TaskProgress"}, remap = false)
public interface TaskProgressAccessor {

    @Accessor("value")
    long getValue();

    @Accessor("value")
    void setValue(long value);
}
