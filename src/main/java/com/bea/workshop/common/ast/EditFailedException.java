/*
 * Checked exception with a message and no cause; WriterUtil builds that message from text looked
 * up by key through its ResourceLoader.
 */
package com.bea.workshop.common.ast;

/**
 * Thrown by {@link WriterUtil} when a requested source edit cannot be recorded, for example when
 * the annotation to add is already there or an attribute cannot take another array member.
 */
public class EditFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public EditFailedException(String message) {
        super(message);
    }
}
