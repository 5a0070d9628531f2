// Stand-in for Multiblocked2's KubeJS plugin: registers the MBD recipe schema for every MBD recipe type, as event.recipes.mbd2.<type>.
package com.lowdragmc.mbd2.integration.kubejs;

import com.lowdragmc.mbd2.api.recipe.MBDRecipeType;
import com.lowdragmc.mbd2.integration.kubejs.recipe.MBDRecipeSchema;
import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeType;

public class MBDKubeJSPlugin implements KubeJSPlugin {
  @Override public void registerRecipeSchemas(RecipeSchemaRegistry registry) {
    for (RecipeType<?> type : BuiltInRegistries.RECIPE_TYPE) if (type instanceof MBDRecipeType mbdType) registry.register(mbdType.id, MBDRecipeSchema.SCHEMA);
  }
}
