// Stand-in for Minecraft's StreamCodec: writes a value to and reads it from a network buffer, in the same order.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
  static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
    return new StreamCodec<>() {
      @Override public V decode(B buffer) { return decoder.decode(buffer); }
      @Override public void encode(B buffer, V value) { encoder.encode(buffer, value); }
    };
  }

  static <B, V> StreamCodec<B, V> ofMember(StreamMemberEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
    return of((buf, value) -> encoder.encode(value, buf), decoder);
  }

  /** Writes nothing and always reads the given value. */
  static <B, V> StreamCodec<B, V> unit(V value) {
    return of((buf, v) -> {
      if (!v.equals(value)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'");
    }, buf -> value);
  }

  default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) { return operation.apply(this); }

  default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
    StreamCodec<B, V> self = this;
    return of((buf, o) -> self.encode(buf, from.apply(o)), buf -> to.apply(self.decode(buf)));
  }

  default <O> StreamCodec<O, V> mapStream(Function<O, ? extends B> toBuffer) {
    StreamCodec<B, V> self = this;
    return of((buf, v) -> self.encode(toBuffer.apply(buf), v), buf -> self.decode(toBuffer.apply(buf)));
  }

  /** Writes this value's type with this codec, then the value with the codec for that type. */
  default <U> StreamCodec<B, U> dispatch(Function<? super U, ? extends V> type, Function<? super V, ? extends StreamCodec<? super B, ? extends U>> codec) {
    StreamCodec<B, V> self = this;
    return of((buf, u) -> {
      V kind = type.apply(u);
      self.encode(buf, kind);
      @SuppressWarnings("unchecked") StreamCodec<? super B, U> c = (StreamCodec<? super B, U>) codec.apply(kind);
      c.encode(buf, u);
    }, buf -> codec.apply(self.decode(buf)).decode(buf));
  }

  @SuppressWarnings("unchecked")
  default <S extends B> StreamCodec<S, V> cast() { return (StreamCodec<S, V>) this; }

  static <B, C, T1> StreamCodec<B, C> composite(
      StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
      Function<T1, C> factory) {
    return of((buf, value) -> {
      codec1.encode(buf, getter1.apply(value));
    }, buf -> factory.apply(codec1.decode(buf)));
  }

  static <B, C, T1, T2> StreamCodec<B, C> composite(
      StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
      StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
      BiFunction<T1, T2, C> factory) {
    return of((buf, value) -> {
      codec1.encode(buf, getter1.apply(value));
      codec2.encode(buf, getter2.apply(value));
    }, buf -> factory.apply(codec1.decode(buf), codec2.decode(buf)));
  }

  static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
      StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
      StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
      StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
      Function3<T1, T2, T3, C> factory) {
    return of((buf, value) -> {
      codec1.encode(buf, getter1.apply(value));
      codec2.encode(buf, getter2.apply(value));
      codec3.encode(buf, getter3.apply(value));
    }, buf -> factory.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf)));
  }

  static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
      StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
      StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
      StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
      StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
      Function4<T1, T2, T3, T4, C> factory) {
    return of((buf, value) -> {
      codec1.encode(buf, getter1.apply(value));
      codec2.encode(buf, getter2.apply(value));
      codec3.encode(buf, getter3.apply(value));
      codec4.encode(buf, getter4.apply(value));
    }, buf -> factory.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf), codec4.decode(buf)));
  }

  static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
      StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
      StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
      StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
      StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
      StreamCodec<? super B, T5> codec5, Function<C, T5> getter5,
      Function5<T1, T2, T3, T4, T5, C> factory) {
    return of((buf, value) -> {
      codec1.encode(buf, getter1.apply(value));
      codec2.encode(buf, getter2.apply(value));
      codec3.encode(buf, getter3.apply(value));
      codec4.encode(buf, getter4.apply(value));
      codec5.encode(buf, getter5.apply(value));
    }, buf -> factory.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf), codec4.decode(buf), codec5.decode(buf)));
  }

  static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(
      StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
      StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
      StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
      StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
      StreamCodec<? super B, T5> codec5, Function<C, T5> getter5,
      StreamCodec<? super B, T6> codec6, Function<C, T6> getter6,
      Function6<T1, T2, T3, T4, T5, T6, C> factory) {
    return of((buf, value) -> {
      codec1.encode(buf, getter1.apply(value));
      codec2.encode(buf, getter2.apply(value));
      codec3.encode(buf, getter3.apply(value));
      codec4.encode(buf, getter4.apply(value));
      codec5.encode(buf, getter5.apply(value));
      codec6.encode(buf, getter6.apply(value));
    }, buf -> factory.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf), codec4.decode(buf), codec5.decode(buf), codec6.decode(buf)));
  }

  interface CodecOperation<B, S, T> {
    StreamCodec<B, T> apply(StreamCodec<B, S> codec);
  }
}
