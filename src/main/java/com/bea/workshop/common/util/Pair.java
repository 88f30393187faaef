/*
 * Two-value holder with final fields; it does not override equals or hashCode, so pairs compare by
 * identity.
 */
package com.bea.workshop.common.util;

/**
 * An immutable pair of two values, used to return two results from one call.
 *
 * @param <A> type of the first value
 * @param <B> type of the second value
 */
public class Pair<A, B> {

    private final A _first;
    private final B _second;

    public Pair(A first, B second) {
        _first = first;
        _second = second;
    }

    public A getFirst() {
        return _first;
    }

    public B getSecond() {
        return _second;
    }
}
