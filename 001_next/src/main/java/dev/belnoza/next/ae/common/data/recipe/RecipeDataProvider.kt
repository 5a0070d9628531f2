/*
 * Generates the mod's recipe data. buildRecipes passes one RecipeOutput to three helpers, one for
 * each recipe type in ModRecipes. Each recipe is built from a name and a result stack, gets one
 * input() call per ingredient, and is then saved to that output. The recipes chain across types:
 * for example, charged certus from the charger feeds the fluix crystal aggregation.
 */
package dev.belnoza.next.ae.common.data.recipe

import appeng.core.definitions.AEBlocks
import appeng.core.definitions.AEItems

import dev.belnoza.next.ae.common.registry.ModItems
import dev.belnoza.next.ae.common.registry.ModRecipes

import java.util.concurrent.CompletableFuture

import net.minecraft.core.HolderLookup
import net.minecraft.data.PackOutput
import net.minecraft.data.recipes.RecipeOutput
import net.minecraft.data.recipes.RecipeProvider
import net.minecraft.world.item.Items

class RecipeDataProvider(output: PackOutput, registries: CompletableFuture<HolderLookup.Provider>) :
    RecipeProvider(output, registries) {

    /**
     * Holds a single charger recipe, which takes one ingredient: plain certus quartz crystal.
     */
    private fun charger(output: RecipeOutput) {
        ModRecipes.CHARGER.builder("certus_quartz_crystal_charged", AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED.stack())
            .input(AEItems.CERTUS_QUARTZ_CRYSTAL)
            .save(output)
    }

    /**
     * The three dust recipes take one input each. The processor recipes take three, with redstone
     * or glowstone first and silicon or a mod item last.
     */
    private fun advancedInscriber(output: RecipeOutput) {
        ModRecipes.ADVANCED_INSCRIBER
            .builder("ender_dust", AEItems.ENDER_DUST.stack())
            .input(Items.ENDER_PEARL)
            .save(output)

        ModRecipes.ADVANCED_INSCRIBER
            .builder("fluix_dust", AEItems.FLUIX_DUST.stack())
            .input(AEItems.FLUIX_CRYSTAL)
            .save(output)

        ModRecipes.ADVANCED_INSCRIBER
            .builder("sky_dust", AEItems.SKY_DUST.stack())
            .input(AEBlocks.SKY_STONE_BLOCK)
            .save(output)

        ModRecipes.ADVANCED_INSCRIBER
            .builder("logic_processor", AEItems.LOGIC_PROCESSOR.stack())
            .input(Items.REDSTONE)
            .input(Items.GOLD_INGOT)
            .input(AEItems.SILICON)
            .save(output)

        ModRecipes.ADVANCED_INSCRIBER
            .builder("engineering_processor", AEItems.ENGINEERING_PROCESSOR.stack())
            .input(Items.REDSTONE)
            .input(Items.DIAMOND)
            .input(AEItems.SILICON)
            .save(output)

        ModRecipes.ADVANCED_INSCRIBER
            .builder("calculating_processor", AEItems.CALCULATION_PROCESSOR.stack())
            .input(Items.REDSTONE)
            .input(AEItems.CERTUS_QUARTZ_CRYSTAL)
            .input(AEItems.SILICON)
            .save(output)

        // Needs two aggregator outputs defined below, transcendental crystal and fluix steel dust,
        // so this processor is only craftable if those recipes exist.
        ModRecipes.ADVANCED_INSCRIBER
            .builder("parallel_processor", ModItems.PARALLEL_PROCESSOR.asStack())
            .input(Items.GLOWSTONE)
            .input(ModItems.TRANSCENDENTAL_CRYSTAL)
            .input(ModItems.FLUIX_STEEL_DUST)
            .save(output)
    }

    /**
     * Every aggregator recipe takes three inputs. Transcendental crystal consumes sky dust and
     * ender dust, which come from the advanced inscriber recipes above.
     */
    private fun fluixAggregator(output: RecipeOutput) {
        ModRecipes.FLUIX_AGGREGATOR
            .builder("fluix_crystal", AEItems.FLUIX_CRYSTAL.stack())
            .input(AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED)
            .input(Items.REDSTONE)
            .input(Items.QUARTZ_BLOCK)
            .save(output)

        ModRecipes.FLUIX_AGGREGATOR
            .builder("transcendental_crystal", ModItems.TRANSCENDENTAL_CRYSTAL.asStack())
            .input(AEItems.SKY_DUST)
            .input(AEItems.ENDER_DUST)
            .input(Items.DIAMOND)
            .save(output)

        ModRecipes.FLUIX_AGGREGATOR
            .builder("fluix_steel", ModItems.FLUIX_STEEL.asStack())
            .input(Items.COAL)
            .input(Items.IRON_INGOT)
            .input(AEItems.FLUIX_CRYSTAL)
            .save(output)

        // Shares coal and iron ingot with fluix_steel and differs only in the third input, silicon
        // instead of fluix crystal.
        ModRecipes.FLUIX_AGGREGATOR
            .builder("fluix_steel_dust", ModItems.FLUIX_STEEL_DUST.asStack())
            .input(Items.COAL)
            .input(Items.IRON_INGOT)
            .input(AEItems.SILICON)
            .save(output)
    }

    /**
     * Each helper writes its own recipes into the same output, and no recipe reads another while
     * they are built.
     */
    override fun buildRecipes(output: RecipeOutput) {
        advancedInscriber(output)
        charger(output)
        fluixAggregator(output)
    }
}
