/*
 * Connects the mod to KubeJS. It registers the extended crafting shaped recipe schema and its
 * factory. In startup scripts it also exposes a global NextAE object that holds the
 * cell-registration functions.
 */
package dev.belnoza.next.ae.common.compat.kubejs

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin
import dev.latvian.mods.kubejs.recipe.schema.RecipeFactoryRegistry
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry
import dev.latvian.mods.kubejs.script.BindingRegistry
import dev.latvian.mods.kubejs.script.KubeJSContext
import dev.latvian.mods.rhino.Scriptable
import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.compat.kubejs.recipe.ExtendedCraftingRecipeSchema
import net.neoforged.fml.ModList

class NextAEKubeJSPlugin : KubeJSPlugin {

    override fun registerRecipeSchemas(registry: RecipeSchemaRegistry) {
        registry.register(NextAE.rl("extended_crafting_shaped"), ExtendedCraftingRecipeSchema.SCHEMA)
    }

    /**
     * Reads the property name from source and puts it onto bindings, so the script object gets one
     * static function rather than the whole wrapped class.
     */
    private fun bind(context: KubeJSContext, name: String, bindings: Scriptable, source: Scriptable) {
        bindings.put(context, name, bindings, source.get(context, name, source))
    }

    override fun registerBindings(registry: BindingRegistry) {
        // Only startup scripts get the NextAE object; other script types have no such global.
        if (registry.type().isStartup) {
            val context = registry.context()
            val scope = registry.scope()
            val nextAE = context.newObject(scope)
            val wrappedCellBindings = context.wrapJavaClass(scope, InfiniteCellBindings::class.java)

            bind(context, "infiniteItemCell", nextAE, wrappedCellBindings)
            bind(context, "infiniteFluidCell", nextAE, wrappedCellBindings)

            // infiniteChemicalCell is added only when the mod with id appmek is loaded; otherwise
            // NextAE has no such member.
            if (ModList.get().isLoaded("appmek")) {
                bind(context, "infiniteChemicalCell", nextAE, wrappedCellBindings)
            }

            registry.add("NextAE", nextAE)
        }
    }

    override fun registerRecipeFactories(registry: RecipeFactoryRegistry) {
        registry.register(ExtendedCraftingRecipeSchema.RECIPE_FACTORY)
    }
}
