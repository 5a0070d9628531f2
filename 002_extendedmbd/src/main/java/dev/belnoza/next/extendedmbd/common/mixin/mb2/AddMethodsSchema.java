/*
 * Adds extra builder methods to the KubeJS MBD recipe object through IMixinMBDRecipeJS. Each
 * method turns its argument into a call to the recipe's own inputs, outputs or addCondition method
 * and returns that method's result, so scripts can chain it like the built-in ones.
 */
package dev.belnoza.next.extendedmbd.common.mixin.mb2;

import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.lowdragmc.mbd2.api.recipe.RecipeCondition;
import com.lowdragmc.mbd2.integration.kubejs.recipe.MBDRecipeSchema;

import dev.belnoza.next.extendedmbd.common.common.recipe.LongEnergyRecipeCapability;
import dev.belnoza.next.extendedmbd.common.common.recipe.NotBlockCondition;
import dev.belnoza.next.extendedmbd.common.mixinhelper.mb2.IMixinMBDRecipeJS;

import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@SuppressWarnings({"unchecked", "UnusedReturnValue"})
@Mixin(MBDRecipeSchema.MBDRecipeJS.class)
public abstract class AddMethodsSchema implements IMixinMBDRecipeJS {

    // These shadows bind to the target's real builder methods. Remap is off because the names come
    // from the mod, not from the game mappings.
    @Shadow(remap = false)
    public abstract MBDRecipeSchema.MBDRecipeJS inputs(RecipeCapability<?> cap, Object... objects);

    @Shadow(remap = false)
    public abstract MBDRecipeSchema.MBDRecipeJS outputs(RecipeCapability<?> cap, Object... objects);

    @Shadow(remap = false)
    public abstract MBDRecipeSchema.MBDRecipeJS addCondition(RecipeCondition condition);


    @Override
    public MBDRecipeSchema.MBDRecipeJS inputLongFE(long value) {
        // The amount goes in as a long, under the long-energy capability rather than the usual
        // energy one.
        return inputs(LongEnergyRecipeCapability.CAP, value);
    }

    @Override
    public MBDRecipeSchema.MBDRecipeJS outputLongFE(long value) {
        return outputs(LongEnergyRecipeCapability.CAP, value);
    }

    @Override
    public MBDRecipeSchema.MBDRecipeJS notBlocksInStructure(Block... blocks) {
        // The whole block array becomes one NotBlockCondition, so a call with no blocks still adds
        // a condition.
        return addCondition(new NotBlockCondition(blocks));
    }

}
