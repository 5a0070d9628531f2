/*
 * Exposes the catalyst flag of EMI's SlotWidget so the slot overlay mixin can read it for each
 * recipe slot.
 */
package dev.belnoza.next.extendedmbd.client.mixin.emi;

import dev.emi.emi.api.widget.SlotWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SlotWidget.class)
public interface SlotWidgetAccessor {
    @Accessor("catalyst")
    boolean getCatalyst();
}
