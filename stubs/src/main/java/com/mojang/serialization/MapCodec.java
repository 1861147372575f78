// Stand-in for DataFixerUpper (com.mojang.serialization): small working replacement, JSON only.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract DataResult<A> decodeMap(JsonObject obj);

    /**
     * Takes only a decoder; DataFixerUpper's MapCodec.of takes an encoder and a decoder.
     */
    public static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> decoder) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decodeMap(JsonObject obj) { return decoder.apply(obj); }
        };
    }

    public Codec<A> codec() {
        return Codec.of(j -> j != null && j.isJsonObject() ? decodeMap(j.getAsJsonObject())
                : DataResult.error(() -> "Not a JSON object: " + j));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(o -> decodeMap(o).map(to));
    }
}
