/*
 * Widens what the access point's slot accepts to include Next AE booster cards. A card in that
 * slot sets the point's idle power draw in place of AE2's own power update. With no card there,
 * AE2's power logic runs as before.
 */
package dev.belnoza.next.ae.common.mixin;

import appeng.api.inventories.InternalInventory;
import appeng.blockentity.networking.WirelessAccessPointBlockEntity;
import appeng.core.definitions.AEItems;
import appeng.util.inv.AppEngInternalInventory;
import appeng.util.inv.filter.IAEItemFilter;

import dev.belnoza.next.ae.common.item.wireless.WirelessBoosterCards;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the WAP accept Next AE wireless booster cards besides AE2's Wireless
 * Booster, and applies the card's power drain.
 */
@Mixin(value = WirelessAccessPointBlockEntity.class, remap = false)
public abstract class WirelessAccessPointBlockEntityMixin {

    @Shadow
    @Final
    private AppEngInternalInventory inv;

    /**
     * Runs after the constructor, so this filter replaces any filter already set on the inventory.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void nextAe$allowWirelessBoosters(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState blockState,
            CallbackInfo ci) {
        this.inv.setFilter(new IAEItemFilter() {
            @Override
            public boolean allowExtract(InternalInventory inv, int slot, int amount) {
                // Extraction is never restricted, so any item can be taken back out.
                return true;
            }

            @Override
            public boolean allowInsert(InternalInventory inv, int slot, ItemStack stack) {
                // AE2's own Wireless Booster stays accepted alongside the cards.
                return AEItems.WIRELESS_BOOSTER.is(stack) || WirelessBoosterCards.isCard(stack);
            }
        });
    }

    @Inject(method = "updatePower", at = @At("HEAD"), cancellable = true)
    private void nextAe$applyWirelessBoosterDrain(CallbackInfo ci) {
        ItemStack stack = this.inv.getStackInSlot(0);
        // Only slot 0 is read. When it holds a card, the card's drain becomes the node's idle
        // power usage and AE2's updatePower body is skipped entirely.
        if (WirelessBoosterCards.isCard(stack)) {
            var self = (WirelessAccessPointBlockEntity) (Object) this;
            self.getMainNode().setIdlePowerUsage(WirelessBoosterCards.drain(stack));
            ci.cancel();
        }
    }
}
