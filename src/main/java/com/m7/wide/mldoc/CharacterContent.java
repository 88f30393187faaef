/*
 * Wraps a StringBuilder copy of a document's text. Callers edit it by offset and read it back with
 * toString.
 */
package com.m7.wide.mldoc;

/**
 * Character content taken from a document: a working copy of its text that can be edited by
 * offset. Edits change this copy only; the document keeps its text until it is given the edited
 * text with {@link Document#setText(String)}.
 */
public class CharacterContent {

    private final StringBuilder _text;

    /**
     * The constructor is package-private, so instances come only from
     * DocumentUtil.getDocSourceText.
     */
    CharacterContent(String text) {
        _text = new StringBuilder(text);
    }

    /**
     * Inserts text so that it starts at the given offset of this content.
     *
     * @throws StringIndexOutOfBoundsException when the offset is outside the content
     */
    public void insert(int offset, String text) {
        // Example: on "<html>", insert(0, "x") gives "x<html>". An offset equal to the length
        // appends the text.
        _text.insert(offset, text);
    }

    /** @return the current text of this content */
    @Override
    public String toString() {
        return _text.toString();
    }
}
