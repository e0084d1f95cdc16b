// Stand-in for DataFixerUpper's Codec, written for this project: it decodes and encodes JSON only.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Decodes and encodes Gson JSON only: every parse and encodeStart here ignores its ops argument,
 * where the library's codecs work over any DynamicOps, and a failure carries a message alone,
 * never a partial result.
 */
public interface Codec<A> {
    Codec<Integer> INT = number("int", JsonElement::getAsInt);
    Codec<Long> LONG = number("long", JsonElement::getAsLong);
    Codec<Double> DOUBLE = number("double", JsonElement::getAsDouble);
    Codec<Boolean> BOOL = primitive("boolean", JsonPrimitive::isBoolean, JsonElement::getAsBoolean, JsonPrimitive::new);
    Codec<String> STRING = primitive("string", JsonPrimitive::isString, JsonElement::getAsString, JsonPrimitive::new);

    DataResult<A> parse(JsonOps ops, JsonElement input);

    DataResult<JsonElement> encodeStart(JsonOps ops, A value);

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            public DataResult<List<A>> parse(JsonOps ops, JsonElement input) {
                if (input == null || !input.isJsonArray()) return DataResult.error("Not a list: " + input);
                List<A> out = new ArrayList<>();
                for (JsonElement item : input.getAsJsonArray()) {
                    DataResult<A> one = element.parse(ops, item);
                    // The first bad element ends the parse with that element's message alone; the
                    // library's list codec goes on past bad elements and keeps the good ones as a
                    // partial result.
                    if (one.errorMessage().isPresent()) return DataResult.error(one.errorMessage().get());
                    out.add(one.result().orElse(null));
                }
                return DataResult.success(List.copyOf(out));
            }

            public DataResult<JsonElement> encodeStart(JsonOps ops, List<A> value) {
                JsonArray array = new JsonArray();
                for (A item : value) {
                    DataResult<JsonElement> one = element.encodeStart(ops, item);
                    if (one.errorMessage().isPresent()) return one;
                    array.add(one.result().get());
                }
                return DataResult.success(array);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            public DataResult<S> parse(JsonOps ops, JsonElement input) {
                return base.parse(ops, input).map(to::apply);
            }

            public DataResult<JsonElement> encodeStart(JsonOps ops, S value) {
                return base.encodeStart(ops, from.apply(value));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject object) {
                JsonElement value = object.get(name);
                if (value == null || value.isJsonNull()) return DataResult.error("No key " + name + " in " + object);
                return codec.parse(JsonOps.INSTANCE, value);
            }

            public DataResult<JsonObject> encode(A value, JsonObject object) {
                return codec.encodeStart(JsonOps.INSTANCE, value).map(json -> {
                    object.add(name, json);
                    return object;
                });
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            public DataResult<Optional<A>> decode(JsonObject object) {
                JsonElement value = object.get(name);
                if (value == null || value.isJsonNull()) return DataResult.success(Optional.empty());
                return field.decode(object).map(Optional::of);
            }

            public DataResult<JsonObject> encode(Optional<A> value, JsonObject object) {
                return value.isPresent() ? field.encode(value.get(), object) : DataResult.success(object);
            }
        };
    }

    /** A missing field reads as the default, and the default is left out when written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> field = optionalFieldOf(name);
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject object) {
                return field.decode(object).map(o -> o.orElse(defaultValue));
            }

            public DataResult<JsonObject> encode(A value, JsonObject object) {
                return field.encode(Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value), object);
            }
        };
    }

    private static <N extends Number> Codec<N> number(String kind, Function<JsonElement, N> read) {
        return primitive(kind, JsonPrimitive::isNumber, read, JsonPrimitive::new);
    }

    private static <T> Codec<T> primitive(String kind, Function<JsonPrimitive, Boolean> is,
                                          Function<JsonElement, T> read, Function<T, JsonPrimitive> write) {
        return new Codec<>() {
            public DataResult<T> parse(JsonOps ops, JsonElement input) {
                if (input == null || !input.isJsonPrimitive() || !is.apply(input.getAsJsonPrimitive())) {
                    return DataResult.error("Not a " + kind + ": " + input);
                }
                try {
                    return DataResult.success(read.apply(input));
                } catch (NumberFormatException e) {
                    return DataResult.error("Not a " + kind + ": " + input);
                }
            }

            public DataResult<JsonElement> encodeStart(JsonOps ops, T value) {
                return DataResult.success(write.apply(value));
            }
        };
    }
}
