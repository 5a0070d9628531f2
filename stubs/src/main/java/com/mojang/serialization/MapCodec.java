// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as entries of an enclosing map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
  /**
   * Entries pass as a plain Map in both directions in this stub. DataFixerUpper's MapCodec reads
   * them from a MapLike and writes them through a RecordBuilder.
   */
  public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

  /** Adds this value's entries to {@code prefix} and returns it. */
  public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix);

  public static <A> MapCodec<A> unit(A value) {
    return new MapCodec<>() {
      @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) { return DataResult.success(value); }
      @Override public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) { return DataResult.success(prefix); }
    };
  }

  public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

  public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
    MapCodec<A> self = this;
    return new MapCodec<>() {
      @Override public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) { return self.decode(ops, input).map(to); }
      @Override public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> prefix) { return self.encode(from.apply(input), ops, prefix); }
    };
  }

  /** This map codec as a codec of a whole map value. */
  public Codec<A> codec() {
    MapCodec<A> self = this;
    return new Codec<>() {
      @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return self.encode(input, ops, new LinkedHashMap<>()).map(ops::createMap); }
      @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return ops.getMap(input).flatMap(map -> self.decode(ops, map)); }
    };
  }
}
