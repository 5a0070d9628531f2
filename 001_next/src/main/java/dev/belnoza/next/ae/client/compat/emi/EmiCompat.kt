/*
 * EMI plugin that shows this mod's machine recipes and extended crafting recipes. For each of the
 * three machines, `register` adds a category and a workstation. It then copies every recipe of
 * that machine's type from the recipe manager into a `MachineEmiRecipe`. After that it does the
 * same for the three crafting table tiers and attaches recipe handlers for the table menus and the
 * extended pattern encoding terminal. The six categories are properties built when the plugin is
 * constructed, with ids under the mod namespace, so they already exist when `register` uses them.
 */
package dev.belnoza.next.ae.client.compat.emi

import dev.emi.emi.api.EmiEntrypoint
import dev.emi.emi.api.EmiPlugin
import dev.emi.emi.api.EmiRegistry
import dev.emi.emi.api.recipe.EmiRecipe
import dev.emi.emi.api.recipe.EmiRecipeCategory
import dev.emi.emi.api.render.EmiRenderable
import dev.emi.emi.api.stack.EmiIngredient
import dev.emi.emi.api.stack.EmiStack
import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.client.compat.emi.ae.EmiCraftingTableRecipeHandler
import dev.belnoza.next.ae.client.compat.emi.ae.EmiEncodeExtendedPatternHandler
import dev.belnoza.next.ae.client.compat.emi.recipe.CraftingTableEmiRecipe
import dev.belnoza.next.ae.client.compat.emi.recipe.MachineEmiRecipe
import dev.belnoza.next.ae.common.menu.AdvancedCraftingTableMenu
import dev.belnoza.next.ae.common.menu.EliteCraftingTableMenu
import dev.belnoza.next.ae.common.menu.ExtendedPatternEncodingTermMenu
import dev.belnoza.next.ae.common.menu.PerfectCraftingTableMenu
import dev.belnoza.next.ae.common.registry.ModBlocks
import dev.belnoza.next.ae.common.registry.ModRecipes
import dev.belnoza.next.core.client.api.util.client

import java.util.Comparator

import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.ItemLike

@EmiEntrypoint
class EmiCompat : EmiPlugin {
    override fun register(registry: EmiRegistry) {
        registry.addCategory(ADVANCED_INSCRIBER)
        registry.addCategory(FLUIX_AGGREGATOR)
        registry.addCategory(CHARGER)

        registry.addWorkstation(ADVANCED_INSCRIBER, toEmiStack(ModBlocks.ADVANCED_INSCRIBER))
        registry.addWorkstation(FLUIX_AGGREGATOR, toEmiStack(ModBlocks.FLUIX_AGGREGATOR))
        registry.addWorkstation(CHARGER, toEmiStack(ModBlocks.CHARGER))

        // Each machine recipe becomes one EMI recipe keyed by its holder id. The recipe's input is
        // passed as it is, and the output stack is the only output.
        registry.recipeManager.getAllRecipesFor(ModRecipes.ADVANCED_INSCRIBER.getType()).forEach { holder ->
            val recipe = holder.value()
            registry.addRecipe(
                MachineEmiRecipe(
                    holder.id(),
                    ADVANCED_INSCRIBER,
                    recipe.input,
                    listOf(toEmiStack(recipe.output))
                )
            )
        }

        registry.recipeManager.getAllRecipesFor(ModRecipes.FLUIX_AGGREGATOR.getType()).forEach { holder ->
            val recipe = holder.value()
            registry.addRecipe(
                MachineEmiRecipe(
                    holder.id(),
                    FLUIX_AGGREGATOR,
                    recipe.input,
                    listOf(toEmiStack(recipe.output))
                )
            )
        }

        registry.recipeManager.getAllRecipesFor(ModRecipes.CHARGER.getType()).forEach { holder ->
            val recipe = holder.value()
            registry.addRecipe(
                MachineEmiRecipe(
                    holder.id(),
                    CHARGER,
                    recipe.input,
                    listOf(toEmiStack(recipe.output))
                )
            )
        }

        registerCraftingTables(registry)
    }

    /**
     * One of two `toEmiStack` overloads: this one takes an `ItemStack` and the one further down
     * takes an `ItemLike`. Kotlin chooses between them by the argument's static type.
     */
    fun toEmiStack(entry: ItemStack): EmiStack {
        return EmiStack.of(entry)
    }

    /**
     * Registers the crafting table categories, their workstations and recipe handlers, and adds
     * every extended crafting shaped recipe to the smallest table tier that can craft it.
     */
    private fun registerCraftingTables(registry: EmiRegistry) {
        registry.addCategory(ADVANCED_CRAFTING_TABLE)
        registry.addCategory(ELITE_CRAFTING_TABLE)
        registry.addCategory(PERFECT_CRAFTING_TABLE)

        registry.addWorkstation(ADVANCED_CRAFTING_TABLE, toEmiStack(ModBlocks.ADVANCED_CRAFTING_TABLE))
        registry.addWorkstation(ELITE_CRAFTING_TABLE, toEmiStack(ModBlocks.ELITE_CRAFTING_TABLE))
        registry.addWorkstation(PERFECT_CRAFTING_TABLE, toEmiStack(ModBlocks.PERFECT_CRAFTING_TABLE))

        // The number given to each handler is that table's grid side, 5, 7 or 9, the same sides
        // used in `tiers` below.
        registry.addRecipeHandler(AdvancedCraftingTableMenu.TYPE, EmiCraftingTableRecipeHandler(5))
        registry.addRecipeHandler(EliteCraftingTableMenu.TYPE, EmiCraftingTableRecipeHandler(7))
        registry.addRecipeHandler(PerfectCraftingTableMenu.TYPE, EmiCraftingTableRecipeHandler(9))

        // Recipe handler for the extended pattern encoding terminal.
        registry.addRecipeHandler(
            ExtendedPatternEncodingTermMenu.TYPE,
            EmiEncodeExtendedPatternHandler(ExtendedPatternEncodingTermMenu::class.java)
        )

        // Each recipe goes to the first grid size that can craft it (`canCraftInDimensions`),
        // so a larger table does not repeat the recipes of the smaller ones.
        val tiers = listOf(
            5 to ADVANCED_CRAFTING_TABLE,
            7 to ELITE_CRAFTING_TABLE,
            9 to PERFECT_CRAFTING_TABLE
        )
        // Needs a loaded client level: if none exists when EMI calls `register`, the `!!` throws.
        // The registry access is only used to resolve each recipe's result item.
        val registryAccess = client.level!!.registryAccess()

        registry.recipeManager.getAllRecipesFor(ModRecipes.EXTENDED_CRAFTING_SHAPED_TYPE.get())
            .forEach { holder ->
                val recipe = holder.value()
                // Tiers are tried smallest first. A recipe that fits 3×3 passes at side 5 and goes
                // to the advanced table. A recipe that needs 6×6 fails at 5, passes at 7 and goes
                // to the elite table. A recipe that fits no 9×9 grid makes `first` throw
                // `NoSuchElementException`.
                val (size, category) = tiers.first { (side, _) ->
                    recipe.canCraftInDimensions(side, side)
                }
                // Builds size² slots with `i` as the outer index. For size 5, index 7 gives i = 1,
                // j = 2, and index 24 gives i = 4, j = 4. The list always has size² entries
                // whatever the recipe's own width, and `size` is passed along with it to the EMI
                // recipe.
                val inputs = (0 until size * size).map { index ->
                    val i = index / size
                    val j = index % size
                    EmiIngredient.of(recipe.ingredientAtWorkbench(i, j))
                }
                registry.addRecipe(
                    CraftingTableEmiRecipe(
                        holder.id(),
                        category,
                        inputs,
                        toEmiStack(recipe.getResultItem(registryAccess)),
                        size
                    )
                )
            }
    }

    //region Categories
    val ADVANCED_INSCRIBER = createCategory(
        "advanced_inscriber", toEmiStack(ModBlocks.ADVANCED_INSCRIBER)
    )

    val FLUIX_AGGREGATOR = createCategory(
        "fluix_aggregator", toEmiStack(ModBlocks.FLUIX_AGGREGATOR)
    )

    val CHARGER = createCategory(
        "charger", toEmiStack(ModBlocks.CHARGER)
    )

    /**
     * The three table categories are added in `registerCraftingTables`, not in `register` itself,
     * together with their workstations and handlers.
     */
    val ADVANCED_CRAFTING_TABLE = createCategory(
        "advanced_crafting_table", toEmiStack(ModBlocks.ADVANCED_CRAFTING_TABLE)
    )

    val ELITE_CRAFTING_TABLE = createCategory(
        "elite_crafting_table", toEmiStack(ModBlocks.ELITE_CRAFTING_TABLE)
    )

    val PERFECT_CRAFTING_TABLE = createCategory(
        "perfect_crafting_table", toEmiStack(ModBlocks.PERFECT_CRAFTING_TABLE)
    )

    private fun createCategory(idPath: String, icon: EmiRenderable): EmiRecipeCategory {
        val id = NextAE.rl(idPath)
        // The same renderable serves as both the category icon and the simplified icon. Recipes in
        // a category are sorted by id, and the `!!` throws if any recipe added to it has a null
        // id.
        return EmiRecipeCategory(id, icon, icon, Comparator.comparing { recipe: EmiRecipe -> recipe.id!! })
    }

    //endregion

    fun toEmiStack(entry: ItemLike): EmiStack {
        return EmiStack.of(entry)
    }
}
