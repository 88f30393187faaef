/*
 * Checked exception wrapping why a model edit failed; RequestRunner.run logs it and returns an
 * error status instead of throwing.
 */
package com.bea.workshop.common.model;

/**
 * Thrown when a model edit (a request run through a {@link RequestRunner}) cannot change the
 * artifact; the cause tells why.
 */
public class ModelEditException extends Exception {

    private static final long serialVersionUID = 1L;

    public ModelEditException(Throwable cause) {
        super(cause);
    }
}
