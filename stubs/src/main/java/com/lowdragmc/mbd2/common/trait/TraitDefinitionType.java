// Stand-in for Multiblocked2's TraitDefinitionType: a named kind of trait that creates new definitions.
package com.lowdragmc.mbd2.common.trait;

public abstract class TraitDefinitionType<T extends TraitDefinition> {
  public final String name;
  public final String group;

  public TraitDefinitionType(String name) { this(name, "trait"); }

  public TraitDefinitionType(String name, String group) {
    this.name = name;
    this.group = group;
  }

  public abstract T createDefinition();

  @Override public String toString() { return name; }
}
