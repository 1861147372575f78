// Stand-in for DataFixerUpper (com.mojang.serialization): small working replacement, JSON only.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    DataResult<A> decodeJson(JsonElement json);

    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder) { return decoder::apply; }

    /**
     * Accepts only JsonElement input, whatever ops is passed, and reads null as JSON null;
     * DataFixerUpper's parse reads any format through the given ops.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        if (input != null && !(input instanceof JsonElement)) return DataResult.error(() -> "Only JsonOps is supported, got " + ops);
        return decodeJson(input == null ? JsonNull.INSTANCE : (JsonElement) input);
    }

    Codec<Boolean> BOOL = of(j -> j instanceof JsonPrimitive p && p.isBoolean()
            ? DataResult.success(p.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + j));
    /**
     * A fraction or an out-of-range number is an error here, while DataFixerUpper's INT goes
     * through Number.intValue, so 1.5 gives 1.
     */
    Codec<Integer> INT = of(j -> {
        BigDecimal d = number(j);
        if (d == null) return DataResult.error(() -> "Not a number: " + j);
        try { return DataResult.success(d.intValueExact()); } catch (ArithmeticException e) { return DataResult.error(() -> "Not an int: " + j); }
    });
    Codec<String> STRING = of(j -> j instanceof JsonPrimitive p && p.isString()
            ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + j));

    private static BigDecimal number(JsonElement j) {
        if (!(j instanceof JsonPrimitive p) || !p.isNumber()) return null;
        try { return new BigDecimal(p.getAsString()); } catch (NumberFormatException e) { return null; }
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.comapFlatMap(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"), v -> v);
    }

    /**
     * Here and in comapFlatMap the from function is ignored, since these codecs only decode.
     */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(j -> decodeJson(j).map(to));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return of(j -> decodeJson(j).flatMap(a -> to.apply(a).<S>map(s -> s)));
    }

    default Codec<List<A>> listOf() {
        return of(j -> {
            if (!(j instanceof JsonArray arr)) return DataResult.error(() -> "Not a JSON array: " + j);
            List<A> out = new ArrayList<>();
            List<String> errors = new ArrayList<>();
            for (JsonElement e : arr) {
                DataResult<A> r = decodeJson(e);
                if (r.isSuccess()) out.add(r.result().orElse(null)); else errors.add(r.error().orElse(""));
            }
            return errors.isEmpty() ? DataResult.success(out) : DataResult.error(() -> String.join("; ", errors));
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(o -> o.has(name) ? decodeJson(o.get(name))
                : DataResult.error(() -> "No key " + name + " in MapLike[" + o + "]"));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(o -> o.get(name) == null || o.get(name).isJsonNull()
                ? DataResult.success(Optional.empty()) : decodeJson(o.get(name)).map(Optional::of));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.of(o -> o.get(name) == null || o.get(name).isJsonNull()
                ? DataResult.success(defaultValue) : decodeJson(o.get(name)));
    }
}
