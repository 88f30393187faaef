/*
 * Checked exception that carries a message and, through the second constructor, the underlying
 * failure as its cause.
 */
package com.bea.wlw.template.exceptions;

/**
 * Thrown when a code template cannot be found or cannot be evaluated on its bean.
 */
public class GenerationFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public GenerationFailedException(String message) {
        super(message);
    }

    public GenerationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
