/*
 * Registers the mod's recipe types and serializers through the shared Registrate instance: one
 * shaped extended-crafting pair, and one pair per machine built by registerMachine. Each type and
 * its serializer share an id but go into separate registries, so the shared name does not collide.
 */
package dev.belnoza.next.ae.common.registry

import dev.belnoza.next.ae.common.recipe.ExtendedCraftingShapedRecipe
import dev.belnoza.next.ae.common.recipe.MachineRecipe
import net.minecraft.core.registries.Registries
import net.minecraft.world.item.crafting.RecipeSerializer
import net.minecraft.world.item.crafting.RecipeType
import net.neoforged.neoforge.registries.DeferredHolder

object ModRecipes {
    val EXTENDED_CRAFTING_SHAPED_TYPE: DeferredHolder<RecipeType<*>, RecipeType<ExtendedCraftingShapedRecipe>> =
        ModRegistry.REGISTRATE.generic<RecipeType<*>, RecipeType<ExtendedCraftingShapedRecipe>>("extended_crafting_shaped", Registries.RECIPE_TYPE) {
            object : RecipeType<ExtendedCraftingShapedRecipe> {
                override fun toString() = "extended_crafting_shaped"
            }
        }.register()

    val EXTENDED_CRAFTING_SHAPED_SERIALIZER: DeferredHolder<RecipeSerializer<*>, RecipeSerializer<ExtendedCraftingShapedRecipe>> =
        ModRegistry.REGISTRATE.generic<RecipeSerializer<*>, RecipeSerializer<ExtendedCraftingShapedRecipe>>("extended_crafting_shaped", Registries.RECIPE_SERIALIZER) {
            ExtendedCraftingShapedRecipe.Serializer()
        }.register()

    /**
     * Each call registers two entries under the given id, so a repeated id would register the same
     * name twice in both registries.
     */
    val ADVANCED_INSCRIBER = registerMachine("advanced_inscriber")
    val FLUIX_AGGREGATOR = registerMachine("fluix_aggregator")
    val CHARGER = registerMachine("charger")

    /**
     * The body is empty: calling it makes the JVM initialise this object, which runs every
     * property initialiser above and so performs the registrations.
     */
    fun init() {}

    private fun registerMachine(machineId: String): MachineRecipe.MachineRecipeHolder {
        val type: DeferredHolder<RecipeType<*>, RecipeType<MachineRecipe>> = ModRegistry.REGISTRATE.generic<RecipeType<*>, RecipeType<MachineRecipe>>(machineId, Registries.RECIPE_TYPE) {
            object : RecipeType<MachineRecipe> {
                override fun toString() = machineId
            }
        }.register()

        val serializer: DeferredHolder<RecipeSerializer<*>, RecipeSerializer<MachineRecipe>> = ModRegistry.REGISTRATE
            .generic<RecipeSerializer<*>, RecipeSerializer<MachineRecipe>>(machineId, Registries.RECIPE_SERIALIZER)
            { MachineRecipe.MachineRecipeSerializer(type) }
            .register()
        return MachineRecipe.MachineRecipeHolder(machineId, type, serializer)
    }
}
