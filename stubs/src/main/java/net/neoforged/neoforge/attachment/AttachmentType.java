// Stand-in for NeoForge's AttachmentType: data attached to a holder, with its default and how it is saved.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class AttachmentType<T> {
  private final Supplier<T> defaultValue;
  private final Codec<T> codec;
  private final Predicate<? super T> shouldSerialize;

  private AttachmentType(Builder<T> builder) {
    this.defaultValue = builder.defaultValue;
    this.codec = builder.codec;
    this.shouldSerialize = builder.shouldSerialize;
  }

  public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

  public T createDefault() { return defaultValue.get(); }
  public Codec<T> codec() { return codec; }
  public boolean shouldSerialize(T value) { return codec != null && shouldSerialize.test(value); }

  /**
   * NeoForge's builder also offers copyOnDeath and copyHandler, which this stub lacks.
   */
  public static final class Builder<T> {
    private final Supplier<T> defaultValue;
    private Codec<T> codec;
    private Predicate<? super T> shouldSerialize = v -> true;

    private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

    public Builder<T> serialize(Codec<T> codec) { this.codec = codec; return this; }
    public Builder<T> serialize(Codec<T> codec, Predicate<? super T> shouldSerialize) { this.codec = codec; this.shouldSerialize = shouldSerialize; return this; }
    public AttachmentType<T> build() { return new AttachmentType<>(this); }
  }
}
