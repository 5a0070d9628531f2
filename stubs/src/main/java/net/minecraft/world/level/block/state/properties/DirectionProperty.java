// Stand-in for Minecraft's DirectionProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import net.minecraft.core.Direction;

/**
 * A property with no values is accepted here, while Minecraft's enum-based property throws.
 */
public final class DirectionProperty extends Property<Direction> {
  private final List<Direction> values;

  private DirectionProperty(String name, List<Direction> values) { super(name); this.values = values; }

  public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, List.of(values)); }

  @Override public Collection<Direction> getPossibleValues() { return values; }
}
