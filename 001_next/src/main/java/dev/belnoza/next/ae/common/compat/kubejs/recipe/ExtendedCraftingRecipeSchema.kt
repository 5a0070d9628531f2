/*
 * Defines the extended shaped crafting recipe for KubeJS scripts. Scripts give only the result,
 * pattern and key. validate computes every other field and writes it back. It measures the pattern
 * and checks the grid size. It then finds the bounding box of non-space cells, resolves that box
 * into ingredients, and stores the box size, the box offset and the grid size.
 */
package dev.belnoza.next.ae.common.compat.kubejs.recipe

import dev.latvian.mods.kubejs.error.KubeRuntimeException
import dev.latvian.mods.kubejs.recipe.KubeRecipe
import dev.latvian.mods.kubejs.recipe.RecipeKey
import dev.latvian.mods.kubejs.recipe.component.CharacterComponent
import dev.latvian.mods.kubejs.recipe.component.ComponentRole
import dev.latvian.mods.kubejs.recipe.component.IngredientComponent
import dev.latvian.mods.kubejs.recipe.component.ItemStackComponent
import dev.latvian.mods.kubejs.recipe.component.NumberComponent
import dev.latvian.mods.kubejs.recipe.component.RecipeValidationContext
import dev.latvian.mods.kubejs.recipe.component.StringComponent
import dev.latvian.mods.kubejs.recipe.schema.KubeRecipeFactory
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema
import dev.latvian.mods.kubejs.util.TinyMap
import dev.belnoza.next.ae.NextAE
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.Ingredient

/**
 * Shaped crafting recipe schema for extended crafting grids. The grid size is the larger of the pattern's
 * width and height and must lie between 5x5 and 9x9.
 */
object ExtendedCraftingRecipeSchema {
    /**
     * Inclusive bounds: a 4x4 pattern is rejected, while one 7 wide and 2 high passes with grid
     * size 7.
     */
    private const val MINIMUM_WORKBENCH_SIZE = 5
    private const val MAXIMUM_WORKBENCH_SIZE = 9

    val RESULT: RecipeKey<ItemStack> = ItemStackComponent.ITEM_STACK.outputKey("result")
    val PATTERN: RecipeKey<List<String>> = StringComponent.STRING.instance().asList().inputKey("pattern")
    val KEY: RecipeKey<TinyMap<Char, Ingredient>> =
        IngredientComponent.OPTIONAL_INGREDIENT.instance().asMap(CharacterComponent.CHARACTER.instance())
            .key("key", ComponentRole.INPUT)

    /**
     * These keys are outside the constructor, so scripts may omit them, and validate overwrites
     * every one of them.
     */
    val INGREDIENT_WIDTH: RecipeKey<Int> = NumberComponent.INT.otherKey("width").defaultOptional()
    val INGREDIENT_HEIGHT: RecipeKey<Int> = NumberComponent.INT.otherKey("height").defaultOptional()
    val WORKBENCH_SIZE: RecipeKey<Int> = NumberComponent.INT.otherKey("grid_size").defaultOptional()
    val INGREDIENT_LEFT: RecipeKey<Int> = NumberComponent.INT.otherKey("pattern_left").defaultOptional()
    val INGREDIENT_TOP: RecipeKey<Int> = NumberComponent.INT.otherKey("pattern_top").defaultOptional()
    val INGREDIENTS: RecipeKey<List<Ingredient>> =
        IngredientComponent.OPTIONAL_INGREDIENT.instance().asList().key("ingredients", ComponentRole.INPUT)
            .defaultOptional()

    val RECIPE_FACTORY = KubeRecipeFactory(
        NextAE.rl("extended_crafting_shaped"),
        ExtendedCraftingKubeRecipe::class.java,
        ::ExtendedCraftingKubeRecipe,
    )

    /**
     * Scripts pass result, pattern and key as positional arguments in that order; the factory
     * makes each recipe an ExtendedCraftingKubeRecipe.
     */
    val SCHEMA = RecipeSchema(
        RESULT,
        PATTERN,
        KEY,
        INGREDIENT_WIDTH,
        INGREDIENT_HEIGHT,
        WORKBENCH_SIZE,
        INGREDIENT_LEFT,
        INGREDIENT_TOP,
        INGREDIENTS,
    ).factory(RECIPE_FACTORY).constructor(RESULT, PATTERN, KEY)

    /** Recipe instance that trims the pattern to its occupied bounds and resolves it into ingredient slots. */
    class ExtendedCraftingKubeRecipe : KubeRecipe() {
        override fun validate(cx: RecipeValidationContext) {
            super.validate(cx)

            // A missing pattern and an empty list fail with the same message.
            val pattern = getValue(PATTERN) ?: throw KubeRuntimeException("Extended crafting pattern is empty")
            if (pattern.isEmpty()) {
                throw KubeRuntimeException("Extended crafting pattern is empty")
            }

            val keyMap = getValue(KEY) ?: throw KubeRuntimeException("Extended crafting key map is missing")
            // Key characters become one-character strings so that they match the c.toString()
            // lookups below.
            val ingredientMap: Map<String, Ingredient> = keyMap.entries().associate { it.key().toString() to it.value() }

            val logicalHeight = pattern.size
            val logicalWidth = pattern.maxOf { it.length }
            val gridSize = maxOf(logicalWidth, logicalHeight)
            // When every row is an empty string the width is 0, and this check fails before the
            // size checks run.
            if (logicalWidth < 1) {
                throw KubeRuntimeException("Extended crafting pattern has no columns")
            }
            if (gridSize < MINIMUM_WORKBENCH_SIZE) {
                throw KubeRuntimeException("Extended crafting grid must be at least 5x5")
            }
            if (gridSize > MAXIMUM_WORKBENCH_SIZE) {
                throw KubeRuntimeException("Extended crafting grid ${logicalWidth}x$logicalHeight exceeds 9x9")
            }

            // First pass: pad every row to logicalWidth with spaces.
            val padded = ArrayList<Triple<Int, Int, Char>>()
            for (row in 0 until logicalHeight) {
                val rowStr = pattern[row]
                for (col in 0 until logicalWidth) {
                    val c = if (col < rowStr.length) rowStr[col] else ' '
                    padded += Triple(row, col, c)
                }
            }

            // Compute bounding box of non-space cells in padded coordinates.
            val occupied = padded.filter { it.third != ' ' }
            // A pattern made only of spaces fails here with the same message as an empty list.
            if (occupied.isEmpty()) {
                throw KubeRuntimeException("Extended crafting pattern is empty")
            }
            val paddedLeft = occupied.minOf { it.second }
            val paddedRight = occupied.maxOf { it.second }
            val paddedTop = occupied.minOf { it.first }
            val paddedBottom = occupied.maxOf { it.first }

            // Resolve ingredient char (' ' = empty, otherwise look up in key map).
            val ingredients = ArrayList<Ingredient>()
            // Rows are scanned top to bottom, each from left to right, so ingredients holds
            // width*height entries in row-major order. For example, the rows "  A  ", "  A  ", "
            // B  ", "", "" give left=right=2, top=0 and bottom=2, so the list is [A, A, B].
            for (row in paddedTop..paddedBottom) {
                for (col in paddedLeft..paddedRight) {
                    val rowStr = pattern[row]
                    // Past the end of a short row the cell reads as a space, as in the padding
                    // pass. A space always means an empty slot, so a key entry for ' ' is never
                    // used.
                    val c = if (col < rowStr.length) rowStr[col] else ' '
                    // Any other character missing from the key map fails the recipe; key entries
                    // that the pattern never uses are ignored.
                    ingredients += if (c == ' ') Ingredient.EMPTY
                    else ingredientMap[c.toString()]
                        ?: throw KubeRuntimeException("Extended crafting pattern references unknown key '$c'")
                }
            }

            // Continuing the example: width 1, height 3, grid_size 5, pattern_left 2 and
            // pattern_top 0. The offsets count from the top-left of the untrimmed pattern.
            setValue(INGREDIENT_WIDTH, paddedRight - paddedLeft + 1)
            setValue(INGREDIENT_HEIGHT, paddedBottom - paddedTop + 1)
            setValue(WORKBENCH_SIZE, gridSize)
            setValue(INGREDIENT_LEFT, paddedLeft)
            setValue(INGREDIENT_TOP, paddedTop)
            setValue(INGREDIENTS, ingredients)
        }
    }
}
