// Stand-in for Minecraft's DataComponentType: a typed key of an item stack's component map.
package net.minecraft.core.component;

public final class DataComponentType<T> {
  private final com.mojang.serialization.Codec<T> codec;
  private final net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> streamCodec;

  private DataComponentType(com.mojang.serialization.Codec<T> codec,
      net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> streamCodec) {
    this.codec = codec;
    this.streamCodec = streamCodec;
  }

  /** The saving codec, or null for a component that is not saved. */
  public com.mojang.serialization.Codec<T> codec() { return codec; }
  public net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }

  public static <T> Builder<T> builder() {
    return new Builder<>();
  }

  public static final class Builder<T> {
    private com.mojang.serialization.Codec<T> codec;
    private net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> streamCodec;

    public Builder<T> persistent(com.mojang.serialization.Codec<T> codec) { this.codec = codec; return this; }

    public Builder<T> networkSynchronized(net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> streamCodec) {
      this.streamCodec = streamCodec;
      return this;
    }

    /**
     * Neither codec is required and a missing stream codec stays null; the game throws without any
     * codec and otherwise derives the stream codec from it.
     */
    public DataComponentType<T> build() {
      return new DataComponentType<>(codec, streamCodec);
    }
  }
}
