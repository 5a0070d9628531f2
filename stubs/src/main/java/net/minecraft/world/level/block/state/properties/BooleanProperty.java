// Stand-in for Minecraft's BooleanProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public final class BooleanProperty extends Property<Boolean> {
  private BooleanProperty(String name) { super(name); }

  public static BooleanProperty create(String name) { return new BooleanProperty(name); }

  /**
   * Lists false first, unlike Minecraft's true-first order.
   */
  @Override public Collection<Boolean> getPossibleValues() { return List.of(false, true); }
}
