/*
 * Sorts problems by severity and by origin, so callers can tell compiler errors from those the
 * model found.
 */
package com.bea.workshop.common.model;

/**
 * A problem found while reading an artifact into a model.
 */
public interface IDiagnostic {

    /** Severity of a diagnostic. */
    enum Level {
        Error, Warning
    }

    /**
     * @return true when the problem was reported by the Java compiler for a source range, false when
     *         the model itself found it
     */
    boolean isSourceDiagnostic();
}
