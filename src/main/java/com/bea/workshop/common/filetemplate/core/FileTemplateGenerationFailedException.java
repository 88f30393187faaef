/*
 * A checked exception, so callers must handle each failure; its message is meant for display, and
 * the cause, when given, keeps the original exception.
 */
package com.bea.workshop.common.filetemplate.core;

/**
 * Thrown when a file or page template cannot be found, evaluated or written.
 */
public class FileTemplateGenerationFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public FileTemplateGenerationFailedException(String message) {
        super(message);
    }

    public FileTemplateGenerationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
