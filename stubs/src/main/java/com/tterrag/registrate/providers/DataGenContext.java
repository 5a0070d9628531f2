// Stand-in for Registrate's DataGenContext: the entry and name a data generator works on.
package com.tterrag.registrate.providers;

import com.tterrag.registrate.util.nullness.NonNullSupplier;

public final class DataGenContext<R, E extends R> implements NonNullSupplier<E> {
  private final NonNullSupplier<E> entry;
  private final String name;

  public DataGenContext(NonNullSupplier<E> entry, String name) {
    this.entry = entry;
    this.name = name;
  }

  public E getEntry() { return entry.get(); }
  public String getName() { return name; }
  @Override public E get() { return entry.get(); }
}
