package dev.belnoza.next.ae.common.mixin;

import appeng.api.implementations.blockentities.IWirelessAccessPoint;
import appeng.blockentity.networking.WirelessAccessPointBlockEntity;
import appeng.helpers.WirelessTerminalMenuHost;

import dev.belnoza.next.ae.common.item.wireless.WirelessBoosterCards;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a booster card in the Wireless Access Point's slot decide the signal
 * seen by wireless terminals.
 */
@Mixin(value = WirelessTerminalMenuHost.class, remap = false)
public abstract class WirelessTerminalMenuHostMixin {

    /**
     * Replace the AE2 range calculation only when a card is present and the
     * access point is active.
     */
    @Inject(method = "getAccessPointSignal", at = @At("HEAD"), cancellable = true)
    private void nextAe$getWirelessBoosterSignal(IWirelessAccessPoint point,
            CallbackInfoReturnable<WirelessTerminalMenuHost.AccessPointSignal> cir) {
        if (!(point instanceof WirelessAccessPointBlockEntity accessPoint) || !point.isActive()) {
            return;
        }

        ItemStack stack = accessPoint.getInternalInventory().getStackInSlot(0);
        if (!WirelessBoosterCards.isCard(stack)) {
            return;
        }

        WirelessTerminalMenuHost host = (WirelessTerminalMenuHost) (Object) this;
        if (!(WirelessBoosterCards.isDimensionCard(stack)
                || point.getLocation().getLevel() == host.getPlayer().level())) {
            return;
        }

        // Both signal values are taken from the card's squared signal distance.
        double distanceSquared = WirelessBoosterCards.signalDistanceSquared(stack);
        cir.setReturnValue(new WirelessTerminalMenuHost.AccessPointSignal(distanceSquared, distanceSquared));
    }
}
