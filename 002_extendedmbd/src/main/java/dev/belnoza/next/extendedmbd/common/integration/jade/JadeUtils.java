/*
 * Helpers for Jade tooltips. getStackInfo turns an AE2 GenericStack into display text, a colour
 * and a translated name. getMachine and findTrait resolve the looked-at block into an MBDMachine
 * and one of its additional traits, returning null whenever a step does not match.
 */
package dev.belnoza.next.extendedmbd.common.integration.jade;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;

import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;

import dev.belnoza.next.extendedmbd.common.utils.AEUtils;
import dev.belnoza.next.extendedmbd.common.utils.NumberFormatter;

import me.ramidzkh.mekae2.ae2.MekanismKey;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;

public class JadeUtils {

    public record StackInfo(String amountString, ChatFormatting color, Component translate){}
    /**
     * @param pFormatted is {@code true} if you want to use dots as a thousands separator
     */
    public static @Nullable StackInfo getStackInfo(GenericStack stack, boolean pFormatted) {
        long amount = stack.amount();
        String amountString;
        String mbOrQuantity;

        // For liquids, amounts of 1000 or more are shown in B using integer division, so 2500
        // becomes 2 followed by B; smaller amounts keep mb. Everything else gets an x suffix.
        if (AEUtils.isLiquid(stack)) {
            if (amount >= 1000) {
                amount /= 1000;
                mbOrQuantity = "B ";
            } else {
                mbOrQuantity = "mb ";
            }
        } else {
            mbOrQuantity = "x ";
        }

        amountString = pFormatted ? NumberFormatter.formatWithDots(amount) : NumberFormatter.formatWithSuffix(amount);

        amountString += mbOrQuantity;

        // Chemical keys are tested before fluid keys, then item keys; any other key type yields
        // null, so callers must handle a null result.
        if (AEUtils.isChemical(stack)) {
            return new StackInfo(amountString, ChatFormatting.LIGHT_PURPLE, Component.translatable(((MekanismKey) stack.what()).getStack().getTranslationKey()));
        } else if (AEUtils.isFluid(stack)) {
            return new StackInfo(amountString, ChatFormatting.AQUA, Component.translatable(((AEFluidKey)stack.what()).getFluid().getFluidType().getDescriptionId()));
        } else if (stack.what() instanceof AEItemKey itemKey) {
            return new StackInfo(amountString, ChatFormatting.GREEN, Component.translatable(itemKey.getItem().getDescriptionId()));
        }

        return null;
    }

    public static MBDMachine getMachine(Accessor<?> accessor) {
        // Null unless the accessor is a block accessor whose block entity is a machine block
        // entity holding an MBDMachine.
        return accessor instanceof BlockAccessor blockAccessor && blockAccessor.getBlockEntity() instanceof IMachineBlockEntity machineBlockEntity && machineBlockEntity.getMetaMachine() instanceof MBDMachine mbdMachine ? mbdMachine : null;
    }
    public static <T extends ITrait> T findTrait(Accessor<?> accessor, Class<T> traitClass) {
        var mbdMachine = getMachine(accessor);
        // Returns the first additional trait that is an instance of the class, in the order
        // getAdditionalTraits gives, or null.
        return mbdMachine == null ? null : mbdMachine.getAdditionalTraits().stream().filter(traitClass::isInstance).map(traitClass::cast).findFirst().orElse(null);
    }
}
