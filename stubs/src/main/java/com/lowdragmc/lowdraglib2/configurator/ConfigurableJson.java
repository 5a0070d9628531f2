// Stand-in for LDLib2's persistence of @Configurable fields: an object's configurable fields read from and written to JSON by field name, as a saved project holds them.
package com.lowdragmc.lowdraglib2.configurator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.mojang.serialization.JsonOps;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class ConfigurableJson {
  private ConfigurableJson() {}

  /** Sets each configurable field the JSON names; a sub-configurable field's object is filled member by member. */
  public static <T> T load(T target, JsonObject json) {
    try {
      for (Field field : fields(target.getClass())) {
        JsonElement value = json.get(field.getName());
        if (value == null) continue;
        if (field.getAnnotation(Configurable.class).subConfigurable()) load(field.get(target), value.getAsJsonObject());
        else field.set(target, read(field.getType(), value));
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return target;
  }

  /** The configurable fields with a value, by name. */
  public static JsonObject save(Object source) {
    JsonObject json = new JsonObject();
    try {
      for (Field field : fields(source.getClass())) {
        Object value = field.get(source);
        if (value == null) continue;
        json.add(field.getName(), field.getAnnotation(Configurable.class).subConfigurable() ? save(value) : write(value));
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return json;
  }

  private static List<Field> fields(Class<?> type) {
    List<Field> fields = new ArrayList<>();
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (field.isAnnotationPresent(Configurable.class) && !Modifier.isStatic(field.getModifiers())) {
          field.setAccessible(true);
          fields.add(field);
        }
      }
    }
    return fields;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object read(Class<?> type, JsonElement json) {
    if (type == boolean.class || type == Boolean.class) return json.getAsBoolean();
    if (type == int.class || type == Integer.class) return json.getAsInt();
    if (type == long.class || type == Long.class) return json.getAsLong();
    if (type == float.class || type == Float.class) return json.getAsFloat();
    if (type == double.class || type == Double.class) return json.getAsDouble();
    if (type == String.class) return json.getAsString();
    if (type.isEnum()) return Enum.valueOf((Class) type, json.getAsString());
    if (type == Block.class) return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(json.getAsString()));
    if (type == ItemStack.class) return ItemStack.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow();
    if (type.isArray()) {
      JsonArray elements = json.getAsJsonArray();
      Object array = Array.newInstance(type.getComponentType(), elements.size());
      for (int i = 0; i < elements.size(); i++) Array.set(array, i, read(type.getComponentType(), elements.get(i)));
      return array;
    }
    throw new IllegalArgumentException("No JSON form for configurable " + type.getName());
  }

  private static JsonElement write(Object value) {
    if (value instanceof Boolean b) return new JsonPrimitive(b);
    if (value instanceof Number n) return new JsonPrimitive(n);
    if (value instanceof String s) return new JsonPrimitive(s);
    if (value instanceof Enum<?> e) return new JsonPrimitive(e.name());
    if (value instanceof Block block) return new JsonPrimitive(BuiltInRegistries.BLOCK.getKey(block).toString());
    if (value instanceof ItemStack stack) return ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, stack).getOrThrow();
    if (value.getClass().isArray()) {
      JsonArray array = new JsonArray();
      for (int i = 0; i < Array.getLength(value); i++) array.add(write(Array.get(value, i)));
      return array;
    }
    throw new IllegalArgumentException("No JSON form for configurable " + value.getClass().getName());
  }
}
