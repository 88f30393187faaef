/*
 * Static string helpers for emptiness, capitalizing, dropping a package prefix and turning a stack
 * trace into text.
 */
package com.bea.workshop.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small string helpers shared by the model and bean classes.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return true for null or the empty string.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Upper-cases the first character: "count" gives "Count". Null and "" come back unchanged.
     */
    public static String capitalizeFirstLetter(String s) {
        if (isEmpty(s)) {
            return s;
        }
        // Only the first character changes; "aB" gives "AB", so the rest keeps its case.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Drops everything up to the last dot: "a.b.C" gives "C", and a name without a dot comes back
     * unchanged.
     */
    public static String stripPackage(String qualifiedName) {
        // lastIndexOf gives -1 when there is no dot, and -1 + 1 = 0 keeps the whole string;
        // "a.b.C" has its last dot at 3, so substring(4) is "C". A null name throws.
        return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
    }

    /**
     * @return the stack trace of the throwable as printed by {@link Throwable#printStackTrace()}.
     */
    public static String toStringStackTrace(Throwable t) {
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        t.printStackTrace(writer);
        // Flushed before out is read so everything printed has reached the StringWriter.
        writer.flush();
        return out.toString();
    }
}
