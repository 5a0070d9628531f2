// Stand-in for NeoForge's VariantBlockStateBuilder: the models a block uses per variant, written as blockstate JSON.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder {
  private final Block owner;
  /** The models per variant: "" for every state, else "property=value,..." by property name. */
  public final Map<String, ConfiguredModel[]> variants = new LinkedHashMap<>();

  public VariantBlockStateBuilder(Block owner) { this.owner = owner; }

  /** Every combination of the block's property values, each given its models. */
  public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
    List<BlockState> states = List.of(owner.defaultBlockState());
    for (Property<?> p : owner.getStateDefinition().getProperties()) states = expand(states, p);
    for (BlockState s : states) variants.put(variant(s), mapper.apply(s));
    return this;
  }

  private String variant(BlockState state) {
    // Enum values use the lowercased constant name, where Minecraft uses the value's serialized
    // name.
    return owner.getStateDefinition().getProperties().stream().sorted(Comparator.comparing(Property::getName))
        .map(p -> p.getName() + "=" + (state.getValue(p) instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : state.getValue(p)))
        .collect(Collectors.joining(","));
  }

  public JsonObject toJson() {
    JsonObject json = new JsonObject();
    // Writes only the first model of each variant; NeoForge writes several models as a JSON array
    // of weighted choices.
    variants.forEach((variant, models) -> json.add(variant, models[0].toJson()));
    JsonObject out = new JsonObject();
    out.add("variants", json);
    return out;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static List<BlockState> expand(List<BlockState> states, Property p) {
    return states.stream().flatMap(s -> p.getPossibleValues().stream().map(v -> s.setValue(p, (Comparable) v))).map(BlockState.class::cast).toList();
  }
}
