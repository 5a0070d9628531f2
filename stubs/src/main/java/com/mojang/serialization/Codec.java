// Stand-in for DataFixerUpper's Codec: encodes a value to and parses it from any DynamicOps format.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
  <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
  <T> DataResult<A> parse(DynamicOps<T> ops, T input);

  Codec<Boolean> BOOL = primitive(DynamicOps::createBoolean, DynamicOps::getBooleanValue, b -> b);
  Codec<Byte> BYTE = primitive(DynamicOps::createByte, DynamicOps::getNumberValue, Number::byteValue);
  Codec<Short> SHORT = primitive(DynamicOps::createShort, DynamicOps::getNumberValue, Number::shortValue);
  Codec<Integer> INT = primitive(DynamicOps::createInt, DynamicOps::getNumberValue, Number::intValue);
  Codec<Long> LONG = primitive(DynamicOps::createLong, DynamicOps::getNumberValue, Number::longValue);
  Codec<Float> FLOAT = primitive(DynamicOps::createFloat, DynamicOps::getNumberValue, Number::floatValue);
  Codec<Double> DOUBLE = primitive(DynamicOps::createDouble, DynamicOps::getNumberValue, Number::doubleValue);
  Codec<String> STRING = primitive(DynamicOps::createString, DynamicOps::getStringValue, s -> s);

  /** The ops calls behind a primitive codec, written for any T. */
  interface Writer<A> { <T> T write(DynamicOps<T> ops, A value); }
  interface Reader<R> { <T> DataResult<R> read(DynamicOps<T> ops, T input); }

  private static <A, R> Codec<A> primitive(Writer<A> writer, Reader<R> reader, Function<R, A> convert) {
    return new Codec<>() {
      @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return DataResult.success(writer.write(ops, input)); }
      @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return reader.read(ops, input).map(convert); }
    };
  }

  static Codec<Integer> intRange(int min, int max) {
    Function<Integer, DataResult<Integer>> check = v -> v >= min && v <= max ? DataResult.success(v)
        : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
    return INT.flatXmap(check, check);
  }

  default <S> Codec<S> flatXmap(Function<? super A, DataResult<S>> to, Function<? super S, DataResult<A>> from) {
    Codec<A> self = this;
    return new Codec<>() {
      @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) { return from.apply(input).flatMap(a -> self.encodeStart(ops, a)); }
      @Override public <T> DataResult<S> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(to); }
    };
  }

  default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
    return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
  }

  default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
    return flatXmap(to, s -> DataResult.success(from.apply(s)));
  }

  default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

  default Codec<List<A>> listOf() {
    Codec<A> self = this;
    return new Codec<>() {
      @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
        List<T> out = new ArrayList<>();
        for (A a : input) {
          DataResult<T> r = self.encodeStart(ops, a);
          if (r.isError()) return r;
          out.add(r.getOrThrow());
        }
        return DataResult.success(ops.createList(out.stream()));
      }

      @Override public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
        return ops.getStream(input).flatMap(stream -> {
          List<A> out = new ArrayList<>();
          for (T t : (Iterable<T>) stream::iterator) {
            DataResult<A> r = self.parse(ops, t);
            // Parsing stops at the first bad element and keeps nothing; DataFixerUpper's list
            // codec carries on and returns the good elements as a partial result beside the error.
            if (r.isError()) return DataResult.error(() -> r.error().get().message());
            out.add(r.getOrThrow());
          }
          return DataResult.success(Collections.unmodifiableList(out));
        });
      }
    };
  }

  default MapCodec<A> fieldOf(String name) {
    Codec<A> self = this;
    return new MapCodec<>() {
      @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
        T value = input.get(name);
        if (value == null) return DataResult.error(() -> "No key " + name + " in " + input.keySet());
        return self.parse(ops, value).mapError(e -> name + ": " + e);
      }

      @Override public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
        return self.encodeStart(ops, input).map(v -> { prefix.put(name, v); return prefix; });
      }
    };
  }

  default MapCodec<Optional<A>> optionalFieldOf(String name) {
    Codec<A> self = this;
    return new MapCodec<>() {
      @Override public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
        T value = input.get(name);
        return value == null ? DataResult.success(Optional.empty()) : self.parse(ops, value).map(Optional::of).mapError(e -> name + ": " + e);
      }

      @Override public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> prefix) {
        return input.isEmpty() ? DataResult.success(prefix) : self.fieldOf(name).encode(input.get(), ops, prefix);
      }
    };
  }

  /** A missing field reads as the default; a value equal to the default is not written. */
  default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
    return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
  }

  /** Reads a map whose {@code typeKey} entry, read by this codec, picks the map codec for the rest of its entries. */
  default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
    Codec<A> self = this;
    return new Codec<>() {
      @SuppressWarnings("unchecked")
      @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E input) {
        A kind = type.apply(input);
        Map<String, T> map = new LinkedHashMap<>();
        return self.fieldOf(typeKey).encode(kind, ops, map)
            .flatMap(m -> ((MapCodec<E>) codec.apply(kind)).encode(input, ops, m))
            .map(ops::createMap);
      }

      @Override public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
        return ops.getMap(input).flatMap(map -> self.fieldOf(typeKey).decode(ops, map)
            .flatMap(kind -> codec.apply(kind).decode(ops, map).map(e -> (E) e)));
      }
    };
  }

  default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
    return dispatch("type", type, codec);
  }

  /** A map whose keys are read by {@code keyCodec} from strings. */
  static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
    return new Codec<>() {
      @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
        Map<String, T> out = new LinkedHashMap<>();
        for (Map.Entry<K, V> e : input.entrySet()) {
          DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
          if (key.isError()) return DataResult.error(() -> key.error().get().message());
          DataResult<T> value = elementCodec.encodeStart(ops, e.getValue());
          if (value.isError()) return value;
          out.put(key.getOrThrow(), value.getOrThrow());
        }
        return DataResult.success(ops.createMap(out));
      }

      @Override public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
        return ops.getMap(input).flatMap(map -> {
          Map<K, V> out = new LinkedHashMap<>();
          for (Map.Entry<String, T> e : map.entrySet()) {
            DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
            DataResult<V> value = key.flatMap(k -> elementCodec.parse(ops, e.getValue()));
            // One bad entry fails the whole map here; DataFixerUpper's map codec keeps the good
            // entries as a partial result.
            if (value.isError()) return DataResult.error(() -> e.getKey() + ": " + value.error().get().message());
            out.put(key.getOrThrow(), value.getOrThrow());
          }
          return DataResult.success(out);
        });
      }
    };
  }

  /** Parses with {@code primary}, falling back to {@code alternative}; encodes with {@code primary}. */
  static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
    return new Codec<>() {
      @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return primary.encodeStart(ops, input); }

      @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        DataResult<A> first = primary.parse(ops, input);
        return first.isSuccess() ? first : alternative.parse(ops, input).map(a -> (A) a);
      }
    };
  }

  static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
    return new Codec<>() {
      // The supplier is called again on every encode and parse; DataFixerUpper calls it once and
      // keeps the codec it returns.
      @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return supplier.get().encodeStart(ops, input); }
      @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return supplier.get().parse(ops, input); }
    };
  }
}
