// Stand-in for DataFixerUpper (com.mojang.datafixers.util): small working replacement, JSON only.
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Keeps only construction, the two Optional views, map and value equality; DataFixerUpper's Either
 * also has mapLeft, mapRight, ifLeft, ifRight and swap.
 */
public final class Either<L, R> {
    private final boolean isLeft;
    private final L left;
    private final R right;

    private Either(boolean isLeft, L left, R right) { this.isLeft = isLeft; this.left = left; this.right = right; }

    public static <L, R> Either<L, R> left(L value) { return new Either<>(true, value, null); }

    public static <L, R> Either<L, R> right(R value) { return new Either<>(false, null, value); }

    public Optional<L> left() { return isLeft ? Optional.ofNullable(left) : Optional.empty(); }

    public Optional<R> right() { return isLeft ? Optional.empty() : Optional.ofNullable(right); }

    public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return isLeft ? l.apply(left) : r.apply(right); }

    @Override
    public boolean equals(Object o) { return o instanceof Either<?, ?> e && isLeft == e.isLeft && Objects.equals(left, e.left) && Objects.equals(right, e.right); }

    @Override
    public int hashCode() { return Objects.hash(isLeft, left, right); }

    @Override
    public String toString() { return isLeft ? "Left[" + left + "]" : "Right[" + right + "]"; }
}
