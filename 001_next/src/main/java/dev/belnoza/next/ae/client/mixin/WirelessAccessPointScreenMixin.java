/*
 * Replaces the wireless range label with an infinity sign when the menu reports a range of exactly
 * Long.MAX_VALUE. The check runs after the screen's own update, so it overwrites the label written
 * there. Any other range keeps AE2's text.
 */
package dev.belnoza.next.ae.client.mixin;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.implementations.WirelessAccessPointScreen;
import appeng.client.gui.style.ScreenStyle;
import appeng.core.localization.GuiText;
import appeng.menu.implementations.WirelessAccessPointMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Shows an "infinite" wireless range for Wireless Access Points whose range is
 * {@link Long#MAX_VALUE}. The range label is rewritten after each
 * {@code updateBeforeRender}.
 */
@Mixin(value = WirelessAccessPointScreen.class, remap = false)
public abstract class WirelessAccessPointScreenMixin extends AEBaseScreen<WirelessAccessPointMenu> {

    /**
     * Mirrors the superclass constructor only so the class can extend AEBaseScreen and reach menu
     * and setTextContent.
     */
    public WirelessAccessPointScreenMixin(WirelessAccessPointMenu menu, Inventory playerInventory, Component title,
            ScreenStyle style) {
        super(menu, playerInventory, title, style);
    }

    @Inject(method = "updateBeforeRender", at = @At("RETURN"))
    private void nextAe$showInfiniteRange(CallbackInfo ci) {
        // The match is exact, so a range one below the maximum still prints its number.
        if (this.menu.getRange() == Long.MAX_VALUE) {
            this.setTextContent("range", GuiText.WirelessRange.text("∞"));
        }
    }
}
