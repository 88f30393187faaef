/*
 * Checked exception of DocumentFactory.createDocument. It carries a message from a resource bundle
 * and, when reading fails, the IO or charset cause.
 */
package com.m7.wide.mldoc;

/**
 * Thrown when a markup document cannot be created, for instance when it has no location or its
 * text cannot be read.
 */
public class DocumentException extends Exception {

    private static final long serialVersionUID = 1L;

    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
