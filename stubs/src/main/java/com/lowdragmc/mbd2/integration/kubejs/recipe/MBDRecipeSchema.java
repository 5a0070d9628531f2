// Stand-in for Multiblocked2's MBDRecipeSchema: the KubeJS recipe schema of MBD recipe types and its recipe builder, whose keys
// write the recipe JSON that MBD2's serializer reads.
package com.lowdragmc.mbd2.integration.kubejs.recipe;

import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.lowdragmc.mbd2.api.recipe.MBDRecipeSerializer;
import com.lowdragmc.mbd2.api.recipe.RecipeCondition;
import com.lowdragmc.mbd2.api.recipe.content.Content;
import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.component.NumberComponent;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;
import dev.latvian.mods.kubejs.recipe.schema.KubeRecipeFactory;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class MBDRecipeSchema {
  private static final RecipeComponent<Map<RecipeCapability<?>, List<Content>>> CONTENTS = () -> MBDRecipeSerializer.CONTENTS;
  private static final RecipeComponent<List<RecipeCondition>> CONDITIONS_COMPONENT = () -> MBDRecipeSerializer.CONDITIONS;
  public static final RecipeKey<Integer> DURATION = NumberComponent.INT.otherKey("duration").defaultOptional();
  public static final RecipeKey<Map<RecipeCapability<?>, List<Content>>> INPUTS = CONTENTS.inputKey("inputs").defaultOptional();
  public static final RecipeKey<Map<RecipeCapability<?>, List<Content>>> OUTPUTS = CONTENTS.outputKey("outputs").defaultOptional();
  public static final RecipeKey<List<RecipeCondition>> CONDITIONS = CONDITIONS_COMPONENT.otherKey("conditions").defaultOptional();
  /** Scripts make the recipe with no arguments and chain the builder's methods. */
  public static final RecipeSchema SCHEMA = new RecipeSchema(DURATION, INPUTS, OUTPUTS, CONDITIONS)
      .factory(new KubeRecipeFactory(ResourceLocation.fromNamespaceAndPath("mbd2", "recipe"), MBDRecipeJS.class, MBDRecipeJS::new))
      .constructor();

  private MBDRecipeSchema() {}

  /** The builder a script gets: inputs, outputs and conditions land on the recipe it writes. */
  public static class MBDRecipeJS extends KubeRecipe {
    public MBDRecipeJS duration(int duration) {
      setValue(DURATION, duration);
      return this;
    }

    public MBDRecipeJS inputs(RecipeCapability<?> cap, Object... objects) { return add(INPUTS, cap, objects); }

    public MBDRecipeJS outputs(RecipeCapability<?> cap, Object... objects) { return add(OUTPUTS, cap, objects); }

    public MBDRecipeJS addCondition(RecipeCondition condition) {
      List<RecipeCondition> conditions = getValue(CONDITIONS) == null ? new ArrayList<>() : new ArrayList<>(getValue(CONDITIONS));
      conditions.add(condition);
      setValue(CONDITIONS, conditions);
      return this;
    }

    private MBDRecipeJS add(RecipeKey<Map<RecipeCapability<?>, List<Content>>> key, RecipeCapability<?> cap, Object... objects) {
      Map<RecipeCapability<?>, List<Content>> contents = getValue(key) == null ? new LinkedHashMap<>() : getValue(key);
      for (Object object : objects) contents.computeIfAbsent(cap, c -> new ArrayList<>()).add(new Content(cap.of(object), false));
      setValue(key, contents);
      return this;
    }
  }
}
