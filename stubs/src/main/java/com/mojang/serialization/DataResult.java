// Stand-in for DataFixerUpper (com.mojang.serialization): small working replacement, JSON only.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    /**
     * The supplier is called at once here; DataFixerUpper keeps it and calls it only when the
     * message is read.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        String m = message.get();
        return new DataResult<>(null, m == null ? "" : m);
    }

    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }

    /**
     * Gives the message text itself; DataFixerUpper's error() gives an Error object that holds it.
     */
    public Optional<String> error() { return Optional.ofNullable(message); }

    public boolean isSuccess() { return message == null; }

    public boolean isError() { return message != null; }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(message);
        return value;
    }

    @SuppressWarnings("unchecked")
    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> f) {
        return isError() ? (DataResult<R2>) this : success(f.apply(value));
    }

    @SuppressWarnings("unchecked")
    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> f) {
        return isError() ? (DataResult<R2>) this : f.apply(value);
    }

    @Override
    public String toString() { return isSuccess() ? "DataResult.success[" + value + "]" : "DataResult.error[" + message + "]"; }
}
