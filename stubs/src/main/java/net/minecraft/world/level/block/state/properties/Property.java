// Stand-in for Minecraft's Property: a named block-state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
  private final String name;

  protected Property(String name) { this.name = name; }

  public String getName() { return name; }
  public abstract Collection<T> getPossibleValues();

  @Override public String toString() { return name; }
}
