// Stand-in for LDLib2's CustomDirectAccessor: syncs and saves values of one type through a codec, a stream codec and a copy mark.
package com.lowdragmc.lowdraglib2.syncdata.accessor.direct;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import java.util.function.UnaryOperator;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class CustomDirectAccessor<T> {
    public final Class<T> type;
    public final Codec<T> codec;
    public final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
    public final UnaryOperator<T> copyMark;

    private CustomDirectAccessor(Class<T> type, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec, UnaryOperator<T> copyMark) {
        this.type = type;
        this.codec = codec;
        this.streamCodec = streamCodec;
        this.copyMark = copyMark;
    }

    public static <T> Builder<T> builder(Class<T> type) { return new Builder<>(type); }

    /** The copy kept to see later changes of the field. */
    public T copyMark(T value) { return copyMark == null ? value : copyMark.apply(value); }

    /** Saves a value (persistence) in a format, such as NBT, through the codec. */
    public <R> R save(DynamicOps<R> ops, T value) { return codec.encodeStart(ops, value).getOrThrow(); }
    public <R> T load(DynamicOps<R> ops, R saved) { return codec.parse(ops, saved).getOrThrow(); }

    /** Writes a value into a sync packet and reads it back, through the stream codec. */
    public void write(RegistryFriendlyByteBuf buf, T value) { streamCodec.encode(buf, value); }
    public T read(RegistryFriendlyByteBuf buf) { return streamCodec.decode(buf); }

    /** Collects the parts of a CustomDirectAccessor. */
    public static class Builder<T> {
        private final Class<T> type;
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
        private UnaryOperator<T> copyMark;

        Builder(Class<T> type) { this.type = type; }

        public Builder<T> codec(Codec<T> codec) { this.codec = codec; return this; }
        public Builder<T> streamCodec(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { this.streamCodec = streamCodec; return this; }
        public Builder<T> copyMark(UnaryOperator<T> copyMark) { this.copyMark = copyMark; return this; }
        public CustomDirectAccessor<T> build() { return new CustomDirectAccessor<>(type, codec, streamCodec, copyMark); }
    }
}
