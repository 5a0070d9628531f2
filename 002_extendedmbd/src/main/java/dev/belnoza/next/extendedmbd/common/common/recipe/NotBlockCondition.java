/*
 * Recipe condition that passes only when a multiblock's cached structure positions contain none of
 * the configured blocks. test walks the controller's multiblock cache and reads each block from
 * the level, and getTooltips lists the forbidden blocks for display. The block array can be edited
 * through the configurator annotation or through the getter and setter.
 */
package dev.belnoza.next.extendedmbd.common.common.recipe;

import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.api.machine.IMultiController;
import com.lowdragmc.mbd2.api.recipe.MBDRecipe;
import com.lowdragmc.mbd2.api.recipe.RecipeCondition;
import com.lowdragmc.mbd2.api.recipe.RecipeLogic;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

import org.apache.commons.lang3.ArrayUtils;

@LDLRegister(name = "not_block", registry = "mbd2:recipe_condition", modID = "example_extendedmbd")
public class NotBlockCondition extends RecipeCondition{
    @Configurable(name = "config.recipe.condition.not_blocks", collapse = false, tips = "config.recipe.condition.not_blocks.desc")
    private Block[] blocks;

    public NotBlockCondition() {
        // With an empty array no block is forbidden, so any multiblock controller passes and the
        // tooltip list is empty.
        this(new Block[0]);
    }

    public NotBlockCondition(Block... blocks) {
        this.blocks = blocks;
    }

    public boolean test(@Nonnull MBDRecipe recipe, @Nonnull RecipeLogic recipeLogic) {
        // Machines that are not multiblock controllers always fail this condition. For a
        // controller, the first cached position whose block is in the array ends the scan with
        // false.
        if (recipeLogic.machine instanceof IMultiController multiController) {
            var level = multiController.getLevel();
            var cache = multiController.getMultiblockState().getCache();
            for (var pos : cache) {
                var block = level.getBlockState(pos).getBlock();
                if (ArrayUtils.contains(blocks, block)) return false;
            }
            return true;
        }
        return false;
    }

    public Component getTooltips() {
        var tips = Component.empty();
        var length = blocks.length;
        for (int i = 0; i < length; i++) {
            var block = blocks[i];
            tips.append(block.getName()); // 添加方块名称
            // The separator goes only between names, so the blocks A, B and C give A || B || C.
            if (i < length - 1) { // 如果不是最后一个元素
                tips.append(Component.literal(" || ")); // 添加分隔符
            }
        }

        return Component.translatable("recipe.condition.notBlock.tooltip", tips);
    }

    public Block[] getBlocks() {
        return blocks;
    }

    public void setBlocks(Block[] blocks) {
        this.blocks = blocks;
    }

}
