/*
 * Declares recipe-builder methods that each return the recipe object, taking long energy amounts
 * or blocks.
 */
package dev.belnoza.next.extendedmbd.common.mixinhelper.mb2;

import com.lowdragmc.mbd2.integration.kubejs.recipe.MBDRecipeSchema;

import net.minecraft.world.level.block.Block;

public interface IMixinMBDRecipeJS {

    MBDRecipeSchema.MBDRecipeJS outputLongFE(long fe);

    MBDRecipeSchema.MBDRecipeJS notBlocksInStructure(Block... blocks);

    MBDRecipeSchema.MBDRecipeJS inputLongFE(long fe);

}
