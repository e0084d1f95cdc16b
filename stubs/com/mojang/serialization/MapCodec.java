// Stand-in for DataFixerUpper's MapCodec, written for this project: one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface MapCodec<A> {
    DataResult<A> decode(JsonObject object);

    /** Writes the field into the object; a value that is left out writes nothing. */
    DataResult<JsonObject> encode(A value, JsonObject object);

    default <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> base = this;
        return new MapCodec<>() {
            public DataResult<S> decode(JsonObject object) {
                return base.decode(object).map(to::apply);
            }

            public DataResult<JsonObject> encode(S value, JsonObject object) {
                return base.encode(from.apply(value), object);
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
