/*
 * Estimates how many parallel copies of a recipe a multiblock machine last ran. contentModifier
 * folds the recipe modifiers from the machine definition and from each MBD part into one input
 * modifier and one output modifier. getMaxParallel then compares the first content of the matched
 * recipe with that of the stored original recipe through getMaxRecipeContent, and divides the
 * ratio by the matching modifier in applyModifier. Every missing piece along that path yields 0.
 */
package dev.belnoza.next.extendedmbd.common.utils;

import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.lowdragmc.mbd2.api.recipe.MBDRecipe;
import com.lowdragmc.mbd2.api.recipe.RecipeLogic;
import com.lowdragmc.mbd2.api.recipe.content.Content;
import com.lowdragmc.mbd2.api.recipe.content.ContentModifier;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.MBDMultiblockMachine;
import com.lowdragmc.mbd2.common.machine.definition.config.RecipeModifier;

import java.util.List;
import java.util.Map;

import mekanism.api.recipes.ingredients.ChemicalStackIngredient;

import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public class MBRecipeUtil {

    @NotNull
    public static @Unmodifiable List<ContentModifier> contentModifier(@NotNull MBDMultiblockMachine machine) {
        // Both modifiers start at the identity, so with no recipe modifiers anywhere applyModifier
        // returns values unchanged.
        var inputModifier = new ContentModifier(1, 0);
        var outputModifier = new ContentModifier(1, 0);
        var recipeModifiers = machine.getDefinition().recipeLogicSettings().recipeModifiers();
        // Definition modifiers are folded in first and part modifiers after; products and sums do
        // not depend on order, so the result is the same either way.
        if(!recipeModifiers.recipeModifiers.isEmpty() ) {
            setModifier(recipeModifiers, inputModifier, outputModifier);
        }
        for (int i = 0; i < machine.getParts().size(); i++) {
            // Parts that are not MBD machines have no part settings and are skipped.
            if (!(machine.getParts().get(i) instanceof MBDMachine part)) continue;
            var partModifier = part.getDefinition().partSettings();
            if (partModifier != null) {
                setModifier(partModifier.recipeModifiers(), inputModifier, outputModifier);
            }
        }
        // Index 0 is the input modifier and index 1 the output modifier; getMaxParallel relies on
        // this order.
        return List.of(inputModifier, outputModifier);
    }

    /**
     * Returns 0 when there is no last recipe or original key, the key no longer resolves to an
     * MBDRecipe, or the compared content lists are missing or empty.
     */
    public static double getMaxParallel(MBDMultiblockMachine machine, @NotNull RecipeLogic recipeLogic) {
        double maxParallel = 0;
        if (recipeLogic.getLastRecipe() == null || recipeLogic.getLastOriginRecipe() == null) {
            return maxParallel;
        }

        // The original, unmodified recipe is looked up again by key so the matched recipe can be
        // measured against it.
        var optional = recipeLogic.getRecipeManager().byKey(recipeLogic.getLastOriginRecipe());
        if (optional.isEmpty() ||
            !(optional.get().value() instanceof MBDRecipe originRecipe))
            return maxParallel;

        MBDRecipe matchRecipe = recipeLogic.getLastRecipe();
        List<ContentModifier> contentModifier = contentModifier(machine);
        // Only the first output (or, without outputs, the first input) is compared
        if (!originRecipe.outputs.isEmpty()) {
            // Only the first capability in the map's iteration order is used, so which content is
            // compared depends on that order.
            Map.Entry<RecipeCapability<?>, List<Content>> outputEntry = originRecipe.outputs.entrySet().iterator().next();
            var recipeOutputs = matchRecipe.outputs.get(outputEntry.getKey());
            if (outputEntry.getValue().isEmpty() || recipeOutputs == null || recipeOutputs.isEmpty()) {
                return maxParallel;
            }
            // Example: the original outputs 2 items and the matched recipe 8, giving 4.0; an
            // output multiplier of 2 with addition 0 then gives 2.0.
            maxParallel = getMaxRecipeContent(outputEntry.getValue().getFirst(), recipeOutputs.getFirst());
            return applyModifier(maxParallel, contentModifier.get(1));
        } else if (!originRecipe.inputs.isEmpty()){
            Map.Entry<RecipeCapability<?>, List<Content>> inputEntry = originRecipe.inputs.entrySet().iterator().next();
            var recipeInputs = matchRecipe.inputs.get(inputEntry.getKey());
            if (inputEntry.getValue().isEmpty() || recipeInputs == null || recipeInputs.isEmpty()) {
                return maxParallel;
            }
            maxParallel = getMaxRecipeContent(inputEntry.getValue().getFirst(), recipeInputs.getFirst());
            // With no outputs, the input ratio is used and divided by the input modifier instead.
            return applyModifier(maxParallel, contentModifier.getFirst());
        }
        return maxParallel;
    }

    /**
     * Multipliers are combined by multiplying and additions by summing, e.g. ×2 followed by ×3
     * gives ×6. IN and BOTH modifiers go to inputModifier, OUT and BOTH modifiers go to
     * outputModifier.
     */
    public static void setModifier(@NotNull RecipeModifier.RecipeModifiers modifier,
                                   ContentModifier inputModifier,
                                   ContentModifier outputModifier) {
        for (int i = 0; i < modifier.recipeModifiers.size(); i++) {
            RecipeModifier recipeModifier = modifier.recipeModifiers.get(i);
            // A BOTH modifier is applied to the input and to the output accumulator.
            if (recipeModifier.targetContent == IO.BOTH || recipeModifier.targetContent == IO.IN){
                inputModifier.setMultiplier(inputModifier.getMultiplier() * recipeModifier.contentModifier.getMultiplier());
                inputModifier.setAddition(inputModifier.getAddition() + recipeModifier.contentModifier.getAddition());
            }
            if (recipeModifier.targetContent == IO.BOTH || recipeModifier.targetContent == IO.OUT) {
                outputModifier.setMultiplier(outputModifier.getMultiplier() * recipeModifier.contentModifier.getMultiplier());
                outputModifier.setAddition(outputModifier.getAddition() + recipeModifier.contentModifier.getAddition());
            }
        }
    }

    /**
     * Divides by the sum of multiplier and addition, e.g. multiplier 1.5 with addition 0.5 divides
     * by 2; the identity check returns the value untouched.
     */
    private static double applyModifier(double value, @NotNull ContentModifier modifier) {
        if (modifier.getMultiplier() == 1.0 && modifier.getAddition() == 0.0) {
            return value;
        }
        return value / (modifier.getMultiplier() + modifier.getAddition());
    }

    /**
     * matchContent must hold the same type as recipeContent, or the casts below throw
     * ClassCastException; types not handled here give 0.
     */
    public static double getMaxRecipeContent(@NotNull Content recipeContent, @NotNull Content matchContent) {
        Object originValue = recipeContent.getContent();
        Object matchValue = matchContent.getContent();
        if (originValue instanceof Number) {
            // Both numbers are truncated to long before dividing, so 2.5 counts as 2.
            return ((double) ((Number) matchValue).longValue() /((Number) originValue).longValue());
        } else if (originValue instanceof SizedIngredient) {
            var matchItems = ((SizedIngredient) matchValue).getItems();
            var items = ((SizedIngredient) originValue).getItems();
            if (matchItems.length == 0 ||  items.length == 0) return 0;
            // Only the first item of each ingredient is compared, and either side having no items
            // gives 0.
            return ((double) matchItems[0].getCount() / items[0].getCount());
        } else if (originValue instanceof SizedFluidIngredient){
            return (double) ((SizedFluidIngredient) matchValue).amount() / ((SizedFluidIngredient) originValue).amount();
        } else if (originValue instanceof ChemicalStackIngredient){
            return (double) ((ChemicalStackIngredient) matchValue).amount() / ((ChemicalStackIngredient) originValue).amount();
        }
        return 0;
    }

}
