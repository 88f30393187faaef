/*
 * Null-safe equality helper; when a is non-null the result is whatever a's own equals decides.
 */
package com.bea.workshop.common.util;

/**
 * Helpers for comparing plain objects.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * Null-safe equality: two nulls are equal, a null never equals a non-null, and otherwise
     * {@code a.equals(b)} decides.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
