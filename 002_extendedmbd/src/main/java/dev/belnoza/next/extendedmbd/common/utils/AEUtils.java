/*
 * Converts between AE2 generic stacks and item, fluid and Mekanism chemical stacks, and builds
 * rescaled copies of processing patterns. Every test and conversion treats a null stack as absent,
 * giving false or an EMPTY stack, and any stack of the wrong key type also converts to EMPTY.
 * Amounts going from long to int pass through MBMath.saturatedCast, so they clamp instead of
 * wrapping. changedPattern checks both pattern lists with the action, scales every non-null stack
 * through modifyStacks, and encodes a new pattern item.
 */
package dev.belnoza.next.extendedmbd.common.utils;

import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.crafting.pattern.AEProcessingPattern;

import dev.belnoza.next.extendedmbd.common.api.ae.ChangedButtonAction;

import java.util.ArrayList;
import java.util.List;

import me.ramidzkh.mekae2.ae2.MekanismKey;

import mekanism.api.chemical.ChemicalStack;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public class AEUtils {
    /**
     * Returns 1 for fluids, 2 for Mekanism chemicals, and 0 for anything else, including items and
     * null.
     */
    public static int getType(GenericStack input) {
        return isFluid(input) ? 1 : isChemical(input) ? 2 : 0;
    }

    public static GenericStack fromChemicalStack(ChemicalStack chemical) {
        return fromChemicalStack(chemical, chemical.getAmount());
    }

    public static ItemStack toItemStack(GenericStack input) {
        return input == null ? ItemStack.EMPTY : (input.what() instanceof AEItemKey key ? key.toStack() : ItemStack.EMPTY);
    }

    public static FluidStack toFluidStack(AEFluidKey key, int amount) {
        return new FluidStack(key.getFluid(), amount);
    }

    public static boolean isFluid(GenericStack input) {
        return input == null ? false : input.what() instanceof AEFluidKey;
    }

    public static ChemicalStack toChemicalStack(GenericStack input) {
        // The long amount is clamped rather than truncated, e.g. 3,000,000,000 becomes
        // 2,147,483,647.
        return input == null ? ChemicalStack.EMPTY : (input.what() instanceof MekanismKey key ? toChemicalStack(key, input.amount()) : ChemicalStack.EMPTY);
    }

    public static GenericStack fromChemicalStack(ChemicalStack chemical, long amount) {
        MekanismKey key = MekanismKey.of(chemical);
        // Returns null when no Mekanism key exists for the chemical, so callers must check before
        // using the result.
        return key == null ? null : new GenericStack(key, amount);
    }

    public static boolean isChemical(GenericStack input) {
        return input == null ? false : input.what() instanceof MekanismKey;
    }

    public static boolean isLiquid(GenericStack input) {
        return input == null ? false : isFluid(input) || isChemical(input);
    }

    public static ChemicalStack toChemicalStack(MekanismKey chemicalKey, long amount) {
        return chemicalKey.withAmount(MBMath.saturatedCast(amount));
    }

    public static boolean isItem(GenericStack input) {
        return input == null ? false : input.what() instanceof AEItemKey;
    }

    public static GenericStack fromFluidStack(FluidStack fluid) {
        return fromFluidStack(fluid, fluid.getAmount());
    }

    public static FluidStack toFluidStack(GenericStack input) {
        // Fluid amounts above Integer.MAX_VALUE are clamped to it.
        return input == null ? FluidStack.EMPTY : (input.what() instanceof AEFluidKey key ? toFluidStack(key, MBMath.saturatedCast(input.amount())) : FluidStack.EMPTY);
    }

    /**
     * Appends to modifiedStacks instead of replacing it, and skips null entries, so the result
     * holds only the non-null stacks in their original order.
     */
    public static void modifyStacks(List<GenericStack> originStacks, List<GenericStack> modifiedStacks, int totalCount, ChangedButtonAction action) {
        originStacks.forEach(stack -> {
            if (stack != null) {
                // Division is integer division and truncates, e.g. 10 split with a totalCount of 3
                // gives 3; any other action multiplies, e.g. 10 with 3 gives 30.
                long calculatedCount = (action == ChangedButtonAction.DIVISION) ? (stack.amount() / totalCount) : (stack.amount() * totalCount);
                modifiedStacks.add(new GenericStack(stack.what(), calculatedCount));
            }
        });
    }

    public static ItemStack changedPattern(AEProcessingPattern pattern, int totalCount, ChangedButtonAction action) {
        // The sparse input list can contain nulls for empty slots, and modifyStacks drops them.
        List<GenericStack> originInputs = pattern.getSparseInputs();
        List<GenericStack> originOutputs = pattern.getOutputs();

        // If the action rejects either list for this count, no pattern is built and EMPTY is
        // returned.
        if (!action.checkModify(originInputs, totalCount) || !action.checkModify(originOutputs, totalCount)) {
            return ItemStack.EMPTY;
        }

        List<GenericStack> modifiedInputs = new ArrayList<>();
        List<GenericStack> modifiedOutputs = new ArrayList<>();

        modifyStacks(originInputs, modifiedInputs, totalCount, action);
        modifyStacks(originOutputs, modifiedOutputs, totalCount, action);

        return PatternDetailsHelper.encodeProcessingPattern(modifiedInputs, modifiedOutputs);
    }

    public static GenericStack fromFluidStack(FluidStack fluid, long amount) {
        AEFluidKey key = AEFluidKey.of(fluid);
        // Returns null when AE2 gives no key for the fluid.
        return key == null ? null : new GenericStack(key, amount);
    }
}
