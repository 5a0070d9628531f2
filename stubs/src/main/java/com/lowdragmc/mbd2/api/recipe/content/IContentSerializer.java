// Stand-in for Multiblocked2's IContentSerializer: turns raw recipe values into a capability's content type.
package com.lowdragmc.mbd2.api.recipe.content;

public interface IContentSerializer<T> {
  T of(Object o);

  default T copyInner(T content) { return content; }

  /** The contents' JSON form, or null when they have none. */
  default com.mojang.serialization.Codec<T> codec() { return null; }
}
