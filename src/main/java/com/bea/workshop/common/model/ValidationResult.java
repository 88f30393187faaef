/*
 * Immutable outcome of checking a proposed value. Callers test getResult, and on Error show
 * getMessage to the user.
 */
package com.bea.workshop.common.model;

/**
 * Outcome of checking a value before it is requested for a model object, e.g. a new name: Ok, or
 * Error with a message for the user.
 *
 * @param <T> the type of the checked value
 */
public class ValidationResult<T> {

    /** Whether the value may be used. */
    public enum Result {
        /**
         * Only two outcomes exist, so a value is either accepted or refused with a message.
         */
        Ok, Error
    }

    private final Result _result;
    private final String _message;

    /**
     * @param value the checked value; no caller reads it back, so it is not kept
     */
    public ValidationResult(Result result, String message, T value) {
        _result = result;
        _message = message;
    }

    public Result getResult() {
        return _result;
    }

    /**
     * @return why the value was refused; null for Ok
     */
    public String getMessage() {
        return _message;
    }
}
