// Stand-in for NeoForge's VariantBlockStateBuilder: the models a block uses, per block state.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder {
  private final Block owner;
  public final Map<BlockState, ConfiguredModel[]> models = new LinkedHashMap<>();

  public VariantBlockStateBuilder(Block owner) { this.owner = owner; }

  /** Every combination of the block's property values, each given its models. */
  public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
    List<BlockState> states = List.of(owner.defaultBlockState());
    for (Property<?> p : owner.getStateDefinition().getProperties()) states = expand(states, p);
    for (BlockState s : states) models.put(s, mapper.apply(s));
    return this;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static List<BlockState> expand(List<BlockState> states, Property p) {
    return states.stream().flatMap(s -> p.getPossibleValues().stream().map(v -> s.setValue(p, (Comparable) v))).map(BlockState.class::cast).toList();
  }
}
