/*
 * Edits a Document by building its whole new text and passing it to setText, which raises the
 * modification count and drops the cached tags. insertTagLib first asks DocumentUtil whether the
 * URI is already declared. It then picks one of two insertion points from the parsed tags.
 */
package com.m7.wide.mldoc;

import java.util.List;

/**
 * Edits of a {@link Document}'s text that keep the page well formed.
 */
public final class DocModifierUtil {

    private DocModifierUtil() {
    }

    /**
     * Declares a tag library on the page unless a declaration with that URI is there already. A
     * page in XML syntax (with a jsp:root element) gets an <code>xmlns:prefix="uri"</code>
     * attribute on jsp:root. Any other page gets a taglib directive on its own line after the
     * last directive that comes before the first element, or at the start of the page when there
     * is none, so it is declared before any tag can use it.
     */
    public static void insertTagLib(Document document, String prefix, String uri) {
        if (DocumentUtil.getTagPrefixByUniqueId(document, uri) != null) {
            return;
        }
        String text = document.getText();
        List<Tag> tags = document.getTags();
        for (Tag tag : tags) {
            if (!tag._directive && tag._name.equals("jsp:root")) {
                // This is the offset just after '<jsp:root'. For a jsp:root at 0 it is 9, so
                // '<jsp:root version="2.0">' becomes '<jsp:root xmlns:p="u" version="2.0">'.
                int offset = tag._start + 1 + tag._name.length();
                document.setText(text.substring(0, offset) + " xmlns:" + prefix + "=\"" + uri + "\""
                    + text.substring(offset));
                return;
            }
        }
        int offset = 0;
        // Only directives before the first element count, because the loop stops at that element.
        // The offset ends as the end of the last such directive.
        for (Tag tag : tags) {
            if (!tag._directive) {
                break;
            }
            offset = tag._end;
        }
        // Line breaks follow the page: CRLF when any CRLF appears in it, otherwise LF.
        String newLine = text.indexOf("\r\n") >= 0 ? "\r\n" : "\n";
        String directive = "<%@ taglib uri=\"" + uri + "\" prefix=\"" + prefix + "\"%>";
        // Example: in "<%@ page %>\n<html>" the directive ends at 11, so the taglib goes on a new
        // line after it. With no leading directive, it goes at offset 0 followed by a line break.
        String insertion = offset == 0 ? directive + newLine : newLine + directive;
        document.setText(text.substring(0, offset) + insertion + text.substring(offset));
    }
}
