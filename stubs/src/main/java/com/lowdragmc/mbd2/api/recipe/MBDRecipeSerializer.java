// Stand-in for Multiblocked2's recipe serializer: an MBD recipe's JSON (duration, inputs and outputs per capability, conditions by
// their registered names), which the data packs and KubeJS write and the recipe manager decodes.
package com.lowdragmc.mbd2.api.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lowdragmc.lowdraglib2.configurator.ConfigurableJson;
import com.lowdragmc.lowdraglib2.registry.AutoRegistry;
import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.lowdragmc.mbd2.api.recipe.content.Content;
import com.lowdragmc.mbd2.common.capability.recipe.FluidRecipeCapability;
import com.lowdragmc.mbd2.common.capability.recipe.ForgeEnergyRecipeCapability;
import com.lowdragmc.mbd2.common.capability.recipe.ItemDurabilityRecipeCapability;
import com.lowdragmc.mbd2.common.capability.recipe.ItemRecipeCapability;
import com.lowdragmc.mbd2.integration.mekanism.MekanismChemicalRecipeCapability;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Builds a map codec per recipe type whose decoded recipes carry that type and no id, defaulting
 * duration to 100 and contents and conditions to empty. Contents and conditions pass through JSON:
 * other formats are converted to JSON, and a runtime exception in reading or writing becomes an
 * error result. Capability names resolve first against the five built-in capabilities, then the
 * registry, else reading fails. A condition's type is looked up as a class in the registry and
 * built through its no-argument constructor, then its fields loaded; writing takes the type from
 * the registry entry equal to the condition's class.
 */
public class MBDRecipeSerializer implements RecipeSerializer<MBDRecipe> {
  /** Contents per capability name: {"item": [{"content": ..., "perTick": false, "chance": 1}], ...}. */
  public static final Codec<Map<RecipeCapability<?>, List<Content>>> CONTENTS = json(MBDRecipeSerializer::readContents, MBDRecipeSerializer::writeContents);
  /** Conditions as {"type": <name in mbd2:recipe_condition>, <its configurable fields>...}. */
  public static final Codec<List<RecipeCondition>> CONDITIONS = json(MBDRecipeSerializer::readCondition, MBDRecipeSerializer::writeCondition).listOf();
  private final MapCodec<MBDRecipe> codec;

  MBDRecipeSerializer(MBDRecipeType type) {
    codec = RecordCodecBuilder.mapCodec(instance -> instance.group(
        Codec.INT.optionalFieldOf("duration", 100).forGetter(r -> r.duration),
        CONTENTS.optionalFieldOf("inputs", Map.of()).forGetter(r -> r.inputs),
        CONTENTS.optionalFieldOf("outputs", Map.of()).forGetter(r -> r.outputs),
        CONDITIONS.optionalFieldOf("conditions", List.of()).forGetter(r -> r.conditions)
    ).apply(instance, (duration, inputs, outputs, conditions) -> {
      MBDRecipe recipe = new MBDRecipe(null, duration);
      recipe.recipeType = type;
      recipe.inputs.putAll(inputs);
      recipe.outputs.putAll(outputs);
      recipe.conditions.addAll(conditions);
      return recipe;
    }));
  }

  @Override public MapCodec<MBDRecipe> codec() { return codec; }

  /** Recipes reach the client with the shared recipe manager in the one-process start. */
  @Override public StreamCodec<RegistryFriendlyByteBuf, MBDRecipe> streamCodec() { throw new UnsupportedOperationException(); }

  /** A codec that reads and writes through JSON. */
  public static <A> Codec<A> json(Function<JsonElement, A> read, Function<A, JsonElement> write) {
    return new Codec<>() {
      @Override @SuppressWarnings("unchecked") public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        try {
          JsonElement json = write.apply(input);
          return DataResult.success(ops == JsonOps.INSTANCE ? (T) json : JsonOps.INSTANCE.convertTo(ops, json));
        } catch (RuntimeException e) {
          return DataResult.error(() -> String.valueOf(e.getMessage()));
        }
      }

      @Override @SuppressWarnings("unchecked") public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
          return DataResult.success(read.apply(ops == JsonOps.INSTANCE ? (JsonElement) input : ops.convertTo(JsonOps.INSTANCE, input)));
        } catch (RuntimeException e) {
          return DataResult.error(() -> String.valueOf(e.getMessage()));
        }
      }
    };
  }

  /** MBD2's own capabilities, then those registered in mbd2:recipe_capability. */
  public static RecipeCapability<?> capability(String name) {
    for (RecipeCapability<?> cap : List.of(ItemRecipeCapability.CAP, ItemDurabilityRecipeCapability.CAP, FluidRecipeCapability.CAP,
        ForgeEnergyRecipeCapability.CAP, MekanismChemicalRecipeCapability.CAP)) {
      if (cap.name.equals(name)) return cap;
    }
    if (AutoRegistry.get("mbd2:recipe_capability").get(name) instanceof RecipeCapability<?> cap) return cap;
    throw new JsonParseException("Unknown recipe capability " + name);
  }

  private static Map<RecipeCapability<?>, List<Content>> readContents(JsonElement json) {
    Map<RecipeCapability<?>, List<Content>> contents = new LinkedHashMap<>();
    json.getAsJsonObject().asMap().forEach((name, list) -> {
      RecipeCapability<?> cap = capability(name);
      List<Content> read = new ArrayList<>();
      for (JsonElement element : list.getAsJsonArray()) {
        JsonObject content = element.getAsJsonObject();
        Content value = new Content(cap.contentCodec().parse(JsonOps.INSTANCE, content.get("content")).getOrThrow(JsonParseException::new),
            content.has("perTick") && content.get("perTick").getAsBoolean());
        if (content.has("chance")) value.chance = content.get("chance").getAsFloat();
        read.add(value);
      }
      contents.put(cap, read);
    });
    return contents;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static JsonElement writeContents(Map<RecipeCapability<?>, List<Content>> contents) {
    JsonObject json = new JsonObject();
    contents.forEach((cap, list) -> {
      JsonArray array = new JsonArray();
      for (Content content : list) {
        JsonObject element = new JsonObject();
        element.add("content", (JsonElement) ((Codec) cap.contentCodec()).encodeStart(JsonOps.INSTANCE, content.content).getOrThrow());
        element.addProperty("perTick", content.perTick);
        element.addProperty("chance", content.chance);
        array.add(element);
      }
      json.add(cap.name, array);
    });
    return json;
  }

  private static RecipeCondition readCondition(JsonElement json) {
    String type = json.getAsJsonObject().get("type").getAsString();
    Object registered = AutoRegistry.get("mbd2:recipe_condition").get(type);
    try {
      if (!(registered instanceof Class<?> conditionClass)) throw new JsonParseException("Unknown recipe condition " + type);
      return ConfigurableJson.load((RecipeCondition) conditionClass.getDeclaredConstructor().newInstance(), json.getAsJsonObject());
    } catch (ReflectiveOperationException e) {
      throw new JsonParseException(e);
    }
  }

  private static JsonElement writeCondition(RecipeCondition condition) {
    JsonObject json = new JsonObject();
    AutoRegistry.get("mbd2:recipe_condition").forEach((name, entry) -> {
      if (entry == condition.getClass()) json.addProperty("type", name);
    });
    ConfigurableJson.save(condition).asMap().forEach(json::add);
    return json;
  }
}
