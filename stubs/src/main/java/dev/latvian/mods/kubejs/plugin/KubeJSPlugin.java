// Stand-in for KubeJS's KubeJSPlugin: a mod's hooks into KubeJS (recipe schemas, factories, script bindings).
package dev.latvian.mods.kubejs.plugin;

import dev.latvian.mods.kubejs.recipe.schema.RecipeFactoryRegistry;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry;
import dev.latvian.mods.kubejs.script.BindingRegistry;

public interface KubeJSPlugin {
  default void init() {}
  default void registerRecipeSchemas(RecipeSchemaRegistry registry) {}
  default void registerRecipeFactories(RecipeFactoryRegistry registry) {}
  default void registerBindings(BindingRegistry bindings) {}
}
