// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record's map codec from its fields and constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** One field of a record O: its getter and the map codec of its value. */
public final class RecordCodecBuilder<O, F> {
  private final Function<O, F> getter;
  private final MapCodec<F> codec;

  private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
    this.getter = getter;
    this.codec = codec;
  }

  public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

  public static <O, F> RecordCodecBuilder<O, F> point(F value) { return new RecordCodecBuilder<>(o -> value, MapCodec.unit(value)); }

  public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

  public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return builder.apply(new Instance<>()).codec; }

  /** Decodes every field from the same map, then calls the constructor with their values in order. */
  @SuppressWarnings("unchecked")
  public static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
    MapCodec<O> codec = new MapCodec<>() {
      @Override public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
          DataResult<?> r = fields.get(i).codec.decode(ops, input);
          // Decoding stops at the first field that fails; DataFixerUpper's builder goes on through
          // the other fields and joins their error messages.
          if (r.isError()) return DataResult.error(() -> r.error().get().message());
          values[i] = r.getOrThrow();
        }
        return DataResult.success(constructor.apply(values));
      }

      @Override public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
        for (RecordCodecBuilder<O, ?> field : fields) {
          RecordCodecBuilder<O, Object> f = (RecordCodecBuilder<O, Object>) field;
          DataResult<Map<String, T>> r = f.codec.encode(f.getter.apply(input), ops, prefix);
          if (r.isError()) return r;
        }
        return DataResult.success(prefix);
      }
    };
    return new RecordCodecBuilder<>(o -> o, codec);
  }

  public static final class Instance<O> {
    public <T1> Products.P1<O, T1> group(RecordCodecBuilder<O, T1> t1) { return new Products.P1<>(t1); }
    public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) { return new Products.P2<>(t1, t2); }
    public <T1, T2, T3> Products.P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) { return new Products.P3<>(t1, t2, t3); }
    public <T1, T2, T3, T4> Products.P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) { return new Products.P4<>(t1, t2, t3, t4); }
    public <T1, T2, T3, T4, T5> Products.P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) { return new Products.P5<>(t1, t2, t3, t4, t5); }
    public <T1, T2, T3, T4, T5, T6> Products.P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) { return new Products.P6<>(t1, t2, t3, t4, t5, t6); }
    public <T1, T2, T3, T4, T5, T6, T7> Products.P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7) { return new Products.P7<>(t1, t2, t3, t4, t5, t6, t7); }
    public <T1, T2, T3, T4, T5, T6, T7, T8> Products.P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8) { return new Products.P8<>(t1, t2, t3, t4, t5, t6, t7, t8); }
  }
}
