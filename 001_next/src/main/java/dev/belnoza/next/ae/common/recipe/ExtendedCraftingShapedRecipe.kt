/*
 * Defines a shaped crafting recipe whose ingredient placement comes from an ExtendedCraftingLayout
 * and whose size limit is a square workbench size. The layout turns grid coordinates into indexes
 * into the ingredient list, and unmapped cells count as Ingredient.EMPTY. matches slides the
 * layout over the input grid at every offset, plain and mirrored, through matchesAt. The nested
 * Serializer supplies the data codec and the network codec. findMatchingRecipe filters the level's
 * recipes of this type by workbench fit and then by match.
 */
package dev.belnoza.next.ae.common.recipe

import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import com.mojang.serialization.codecs.RecordCodecBuilder
import dev.belnoza.next.ae.common.registry.ModRecipes
import net.minecraft.core.HolderLookup
import net.minecraft.core.NonNullList
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.CraftingBookCategory
import net.minecraft.world.item.crafting.CraftingInput
import net.minecraft.world.item.crafting.CraftingRecipe
import net.minecraft.world.item.crafting.Ingredient
import net.minecraft.world.item.crafting.RecipeHolder
import net.minecraft.world.item.crafting.RecipeSerializer
import net.minecraft.world.item.crafting.RecipeType
import net.minecraft.world.level.Level

/**
 * ingredients is indexed by the indexes that layout returns, so its length must cover every index
 * the layout can produce.
 */
class ExtendedCraftingShapedRecipe(
    val layout: ExtendedCraftingLayout,
    private val ingredients: NonNullList<Ingredient>,
    private val result: ItemStack,
    private val showNotificationValue: Boolean
) : CraftingRecipe {

    override fun category(): CraftingBookCategory = CraftingBookCategory.MISC

    override fun showNotification(): Boolean = showNotificationValue

    override fun getResultItem(registries: HolderLookup.Provider): ItemStack = result

    override fun getSerializer(): RecipeSerializer<ExtendedCraftingShapedRecipe> =
        ModRecipes.EXTENDED_CRAFTING_SHAPED_SERIALIZER.get()

    override fun getType(): RecipeType<ExtendedCraftingShapedRecipe> =
        ModRecipes.EXTENDED_CRAFTING_SHAPED_TYPE.get()

    override fun getIngredients(): NonNullList<Ingredient> = ingredients

    /**
     * Both sides are checked against the one workbenchSize. For example, a layout with
     * workbenchSize 5 accepts a 5x5 or 7x7 bench but rejects a 5x3 one.
     */
    override fun canCraftInDimensions(workbenchWidth: Int, workbenchHeight: Int): Boolean =
        workbenchWidth >= this.layout.workbenchSize && workbenchHeight >= this.layout.workbenchSize

    /**
     * A null index from the layout means no ingredient belongs at that cell, so the method returns
     * Ingredient.EMPTY rather than failing.
     */
    fun ingredientAtWorkbench(row: Int, column: Int): Ingredient {
        val index = this.layout.ingredientIndexAtWorkbench(row, column)
        return index?.let(this.ingredients::get) ?: Ingredient.EMPTY
    }

    // Tries every placement of the layout inside the grid, both plain and mirrored.
    override fun matches(input: CraftingInput, level: Level): Boolean {
        // If the layout is larger than the grid, the offset is negative. For example, a grid 3
        // wide and a layout 5 wide give -2, so the range 0..-2 is empty, no placement is tried,
        // and the method returns false.
        val maxOffsetX = input.width() - this.layout.width
        val maxOffsetY = input.height() - this.layout.height

        for (offsetX in 0..maxOffsetX) {
            for (offsetY in 0..maxOffsetY) {
                // The plain placement is tried before the mirrored one, and the first success at
                // any offset ends the search.
                if (this.matchesAt(input, offsetX, offsetY, false)) {
                    return true
                }

                if (this.matchesAt(input, offsetX, offsetY, true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns a copy so the caller can change the crafted stack without changing the stored
     * result.
     */
    override fun assemble(input: CraftingInput, registries: HolderLookup.Provider): ItemStack = this.result.copy()

    override fun isSpecial(): Boolean = true

    // Every grid slot outside the shifted layout must be empty.
    private fun matchesAt(input: CraftingInput, offsetX: Int, offsetY: Int, mirrored: Boolean): Boolean {
        for (x in 0..<input.width()) {
            for (y in 0..<input.height()) {
                // Row and column are passed in that order and shifted by the offset. Cells outside
                // the placed layout are expected to yield a null index, which is treated as
                // Ingredient.EMPTY.
                val ingredientIndex = this.layout.localIngredientIndex(y - offsetY, x - offsetX, mirrored)
                val ingredient = ingredientIndex?.let(this.ingredients::get) ?: Ingredient.EMPTY

                // Slots are read in row-major order. For example, in a grid 5 wide, x=2 and y=1
                // read slot 7. Ingredient.EMPTY passes only an empty stack, so any stray item
                // fails the match.
                if (!ingredient.test(input.getItem(x + y * input.width()))) {
                    return false
                }
            }
        }

        return true
    }



    class Serializer : RecipeSerializer<ExtendedCraftingShapedRecipe> {
        companion object {
            /**
             * The layout's codec is grouped without a fieldOf name, while the other values are
             * named fields. If show_notification is absent, it defaults to true.
             */
            val CODEC: MapCodec<ExtendedCraftingShapedRecipe> =
                RecordCodecBuilder.mapCodec { instance ->
                    instance.group(
                        ExtendedCraftingLayout.CODEC.forGetter(ExtendedCraftingShapedRecipe::layout),
                        NonNullList.codecOf(Ingredient.CODEC).fieldOf("ingredients")
                            .forGetter(ExtendedCraftingShapedRecipe::ingredients),
                        ItemStack.STRICT_CODEC.fieldOf("result")
                            .forGetter(ExtendedCraftingShapedRecipe::result),
                        Codec.BOOL.optionalFieldOf("show_notification", true)
                            .forGetter(ExtendedCraftingShapedRecipe::showNotificationValue)
                    ).apply(instance, ::ExtendedCraftingShapedRecipe)
                }

            /**
             * Decodes the ingredient list into a NonNullList created with the capacity read from
             * the buffer.
             */
            private val INGREDIENTS_STREAM_CODEC =
                Ingredient.CONTENTS_STREAM_CODEC.apply(
                    ByteBufCodecs.collection { NonNullList.createWithCapacity(it) }
                )

            /**
             * Fields are written and read in this order and handed to the constructor in the same
             * order, so the pairs must follow the constructor's parameter order.
             */
            val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, ExtendedCraftingShapedRecipe> =
                StreamCodec.composite(
                    ExtendedCraftingLayout.STREAM_CODEC,
                    ExtendedCraftingShapedRecipe::layout,
                    INGREDIENTS_STREAM_CODEC,
                    ExtendedCraftingShapedRecipe::ingredients,
                    ItemStack.STREAM_CODEC,
                    ExtendedCraftingShapedRecipe::result,
                    ByteBufCodecs.BOOL,
                    ExtendedCraftingShapedRecipe::showNotificationValue,
                    ::ExtendedCraftingShapedRecipe
                )
        }

        override fun codec(): MapCodec<ExtendedCraftingShapedRecipe> = CODEC

        override fun streamCodec(): StreamCodec<RegistryFriendlyByteBuf, ExtendedCraftingShapedRecipe> =
            STREAM_CODEC

    }

    companion object {
        // Among the matching recipes that fit the workbench, the one with the largest workbench size wins.
        fun findMatchingRecipe(
            level: Level,
            input: CraftingInput,
            workbenchWidth: Int,
            workbenchHeight: Int
        ): RecipeHolder<ExtendedCraftingShapedRecipe>?
        {
            // Only recipes of this recipe type are considered, and the sequence is evaluated
            // lazily by maxByOrNull.
            val recipes = level.recipeManager
                .getAllRecipesFor(ModRecipes.EXTENDED_CRAFTING_SHAPED_TYPE.get())
                .asSequence()
                .filter {
                    it.value.canCraftInDimensions(
                        workbenchWidth = workbenchWidth,
                        workbenchHeight = workbenchHeight
                    )
                }
                .filter {
                    it.value.matches(
                        input,
                        level
                    )
                }

            // Returns null when no recipe is left. For example, if recipes with workbenchSize 3
            // and 5 both match on a 7x7 bench, the size-5 one is returned. On a tie, the first one
            // encountered is kept.
            return recipes.maxByOrNull { it.value.layout.workbenchSize }
        }
    }

}
