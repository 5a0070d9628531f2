/*
 * Defines a recipe that turns one ingredient into one output stack, with its recipe type and
 * serializer fetched lazily through suppliers. MachineRecipeHolder pairs a machine id with
 * deferred type and serializer entries and hands out builders. During data generation a builder
 * collects input stacks and saves a MachineRecipe to a RecipeOutput. When recipes are loaded or
 * synced, MachineRecipeSerializer decodes the fields and rebuilds the recipe so that it points
 * back to that same serializer.
 */
package dev.belnoza.next.ae.common.recipe

import com.mojang.serialization.MapCodec
import com.mojang.serialization.codecs.RecordCodecBuilder
import dev.belnoza.next.ae.NextAE
import net.minecraft.core.HolderLookup
import net.minecraft.data.recipes.RecipeOutput
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.Ingredient
import net.minecraft.world.item.crafting.Recipe
import net.minecraft.world.item.crafting.RecipeSerializer
import net.minecraft.world.item.crafting.RecipeType
import net.minecraft.world.level.ItemLike
import net.minecraft.world.level.Level
import net.neoforged.neoforge.registries.DeferredHolder
import java.util.function.Supplier

/**
 * The type and serializer are held as suppliers, so a recipe can be built before the registry
 * entries they resolve to are available.
 */
class MachineRecipe(
    val id: ResourceLocation,
    val input: Ingredient,
    val output: ItemStack,
    private val recipeType: Supplier<RecipeType<MachineRecipe>>,
    private val recipeSerializer: Supplier<RecipeSerializer<MachineRecipe>>
) : Recipe<MachineRecipeInput> {

    override fun getType(): RecipeType<MachineRecipe> = recipeType.get()
    override fun getSerializer(): RecipeSerializer<MachineRecipe> = recipeSerializer.get()

    override fun matches(input: MachineRecipeInput, level: Level): Boolean = false

    override fun canCraftInDimensions(width: Int, height: Int): Boolean = true

    /**
     * Returns a copy so that changes made to the crafted result never touch the stored output.
     */
    override fun assemble(input: MachineRecipeInput, registries: HolderLookup.Provider): ItemStack = output.copy()

    /**
     * Returns the stored stack itself rather than a copy, so callers must not modify it.
     */
    override fun getResultItem(registries: HolderLookup.Provider): ItemStack = output

    override fun isSpecial(): Boolean = true

    /**
     * Binds one machine id to its registered recipe type and serializer, so every builder it
     * creates shares the same pair.
     */
    class MachineRecipeHolder(
        val machineId: String,
        private val type: DeferredHolder<RecipeType<*>, RecipeType<MachineRecipe>>,
        private val serializer: DeferredHolder<RecipeSerializer<*>, RecipeSerializer<MachineRecipe>>
    ) {
        fun getTypeHolder() = type
        fun getType(): RecipeType<MachineRecipe> = type.get()
        fun builder(recipeId: String, result: ItemStack): MachineRecipeBuilder = MachineRecipeBuilder(recipeId, machineId, result, type, serializer)
        fun getSerializer():RecipeSerializer<MachineRecipe> = serializer.get()
    }

    class MachineRecipeBuilder(
        private val id: String,
        private val machineId: String,
        private val output: ItemStack,
        private val recipeType: Supplier<RecipeType<MachineRecipe>>,
        private val recipeSerializer: Supplier<RecipeSerializer<MachineRecipe>>
    ) {

        /**
         * Collects stacks in the order they are added; they all merge into one ingredient on save.
         */
        private val stacks: MutableList<ItemStack> = mutableListOf<ItemStack>()

        fun input(itemLike: ItemLike): MachineRecipeBuilder = input(ItemStack(itemLike))
        fun input(stack: ItemStack): MachineRecipeBuilder {
            stacks.add(stack)
            return this
        }
        fun input(item: Item): MachineRecipeBuilder = input(ItemStack(item))

        fun save(consumer: RecipeOutput) {
            // The recipe id joins the machine id and recipe id with a slash, so "crusher" and
            // "iron" give the path "crusher/iron".
            val location = NextAE.rl("$machineId/$id")
            // The ingredient accepts any one of the collected stacks; it is not a list of inputs
            // that must all be present.
            val ingredient = Ingredient.of(*stacks.toTypedArray())
            // use RecipeOutput.accept, pass required ResourceLocation
            consumer.accept(location, MachineRecipe(location,ingredient, output, recipeType, recipeSerializer), null)
        }
    }

    class MachineRecipeSerializer(private val recipeType: Supplier<RecipeType<MachineRecipe>>) :
        RecipeSerializer<MachineRecipe> {
        /**
         * The "id" field is optional; a recipe without it gets the fixed location
         * missing:machine_recipe.
         */
        private val codec: MapCodec<MachineRecipe> =
            RecordCodecBuilder.mapCodec { instance ->
                instance.group(
                    Ingredient.CODEC.fieldOf("input").forGetter(MachineRecipe::input),
                    ItemStack.CODEC.fieldOf("output").forGetter(MachineRecipe::output),
                    ResourceLocation.CODEC.optionalFieldOf("id", ResourceLocation.fromNamespaceAndPath("missing", "machine_recipe")).forGetter { it.id }
                ).apply(instance) { input, output, id -> createRecipe(input, output, id) }
            }
        /**
         * Field order here (input, output, id) must match the lambda's parameters and the order
         * the getters write to the buffer.
         */
        private val streamCodec: StreamCodec<RegistryFriendlyByteBuf, MachineRecipe> =
            StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC,
                MachineRecipe::input,
                ItemStack.STREAM_CODEC,
                MachineRecipe::output,
                ResourceLocation.STREAM_CODEC,
                MachineRecipe::id
            ) { input, output, id ->
                createRecipe(input, output, id)
            }

        private fun createRecipe(
            input: Ingredient,
            output: ItemStack,
            id: ResourceLocation
        ): MachineRecipe {
            // The rebuilt recipe's serializer supplier returns this instance, so getSerializer on
            // a decoded recipe yields the serializer that decoded it.
            return MachineRecipe(id, input, output, recipeType, Supplier { this })
        }

        override fun codec(): MapCodec<MachineRecipe> = codec
        override fun streamCodec(): StreamCodec<RegistryFriendlyByteBuf, MachineRecipe> = streamCodec
    }
}
