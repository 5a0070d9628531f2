// Stand-in for Multiblocked2's SerializerLong: reads long recipe contents from numbers and strings.
package com.lowdragmc.mbd2.api.recipe.content;

public final class SerializerLong implements IContentSerializer<Long> {
  public static final SerializerLong INSTANCE = new SerializerLong();

  private SerializerLong() {}

  @Override public Long of(Object o) {
    if (o instanceof Number number) return number.longValue();
    if (o instanceof CharSequence text) return Long.parseLong(text.toString().trim());
    return 0L;
  }

  @Override public com.mojang.serialization.Codec<Long> codec() { return com.mojang.serialization.Codec.LONG; }
}
