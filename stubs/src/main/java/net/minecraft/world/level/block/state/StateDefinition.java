// Stand-in for Minecraft's StateDefinition: the properties a block's states have, built once per block.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
  private final List<Property<?>> properties;
  private final S base;

  private StateDefinition(List<Property<?>> properties, S base) {
    this.properties = properties;
    this.base = base;
  }

  /** The state with every property at its first value. */
  @SuppressWarnings("unchecked")
  public S any() {
    S state = base;
    for (Property<?> p : properties) state = (S) ((BlockState) state).withProperty(p);
    return state;
  }

  public List<Property<?>> getProperties() { return properties; }

  public Property<?> getProperty(String name) {
    return properties.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
  }

  public static class Builder<O, S> {
    private final O owner;
    private final List<Property<?>> properties = new ArrayList<>();

    public Builder(O owner) { this.owner = owner; }

    public Builder<O, S> add(Property<?>... added) {
      // A repeated property is skipped and nothing is validated here; Minecraft throws on a
      // duplicate, a bad name or fewer than two values.
      for (Property<?> p : added) if (!properties.contains(p)) properties.add(p);
      return this;
    }

    public StateDefinition<O, S> create(Function<O, S> factory) {
      return new StateDefinition<>(List.copyOf(properties), factory.apply(owner));
    }
  }
}
