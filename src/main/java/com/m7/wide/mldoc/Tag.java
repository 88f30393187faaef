/*
 * Scans page text into a flat list of Tag values, one per directive or element start tag. Document
 * caches the list, and DocumentUtil, DocModifierUtil and getCharsetName read it. parse jumps from
 * one '<' to the next and chooses a branch by the characters that follow. attributes is also
 * called on its own for the XML declaration. The fields are final, but the attribute map is handed
 * out by reference.
 */
package com.m7.wide.mldoc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A directive (<code>&lt;%@ name ... %&gt;</code> or <code>&lt;jsp:directive.name .../&gt;</code>) or
 * an element start tag found in the text of a JSP or HTML page, with its attributes and offsets.
 * JSP comments, scripting elements and HTML comments are skipped; everything else between tags is
 * character content and is not kept.
 */
final class Tag {

    /**
     * Prefix of the XML-syntax directive elements. What follows it becomes the directive name.
     */
    private static final String XML_DIRECTIVE = "jsp:directive.";

    /** True for a directive, false for an element start tag. */
    final boolean _directive;

    /** The directive name (page, taglib, include...) or the element's qualified name. */
    final String _name;

    /** The attributes in the order they appear; values without their quotes. */
    final Map<String, String> _attributes;

    /** Offset of the opening '&lt;' and the offset just after the closing '&gt;'. */
    final int _start;
    final int _end;

    private Tag(boolean directive, String name, Map<String, String> attributes, int start, int end) {
        _directive = directive;
        _name = name;
        _attributes = attributes;
        _start = start;
        _end = end;
    }

    /**
     * Element start tags never match, even one whose name equals a directive name.
     */
    boolean isDirective(String name) {
        return _directive && _name.equals(name);
    }

    /**
     * Parses the directives and element start tags of a page text, in text order. Parsing stops at
     * a construct that is not closed.
     */
    static List<Tag> parse(String text) {
        List<Tag> tags = new ArrayList<Tag>();
        int pos = text.indexOf('<');
        while (pos >= 0) {
            int next;
            // The order of tests matters. '<%--' must come before '<%@' and '<%', and '<%@' before
            // '<%', because each later test also matches the earlier forms.
            if (text.startsWith("<%--", pos)) {
                next = after(text, "--%>", pos + 4);
            } else if (text.startsWith("<%@", pos)) {
                // Example: '<%@ taglib uri="u" prefix="p"%>' at offset 0 has its close at 29 and
                // its end at 31. The name 'taglib' runs from 4 to 10, and the attributes uri=u and
                // prefix=p are read between 10 and 29.
                int close = text.indexOf("%>", pos + 3);
                next = close < 0 ? -1 : close + 2;
                if (close >= 0) {
                    int nameStart = skipSpace(text, pos + 3, close);
                    int nameEnd = nameEnd(text, nameStart, close);
                    tags.add(new Tag(true, text.substring(nameStart, nameEnd),
                        attributes(text, nameEnd, close), pos, next));
                }
            } else if (text.startsWith("<%", pos)) {
                // Scriptlets and expressions are skipped whole, so '<' characters before their
                // '%>' are not scanned.
                next = after(text, "%>", pos + 2);
            } else if (text.startsWith("<!--", pos)) {
                next = after(text, "-->", pos + 4);
            } else if (pos + 1 < text.length() && Character.isLetter(text.charAt(pos + 1))) {
                // tagClose passes over '>' inside quotes, so <a title="x>y"> closes at its last
                // '>'.
                int close = tagClose(text, pos + 1);
                next = close < 0 ? -1 : close + 1;
                if (close >= 0) {
                    // The name ends at whitespace or '/', so <br/> gives the name br with no
                    // attributes.
                    int nameEnd = nameEnd(text, pos + 1, close);
                    String name = text.substring(pos + 1, nameEnd);
                    Map<String, String> attributes = attributes(text, nameEnd, close);
                    // Example: <jsp:directive.page contentType="text/html"/> becomes the directive
                    // page, so isDirective("page") matches both syntaxes.
                    if (name.startsWith(XML_DIRECTIVE)) {
                        tags.add(new Tag(true, name.substring(XML_DIRECTIVE.length()), attributes, pos, next));
                    } else {
                        tags.add(new Tag(false, name, attributes, pos, next));
                    }
                }
            } else {
                next = pos + 1;
            }
            // A next of -1, or no further '<', ends the loop, which is how an unclosed construct
            // stops the scan.
            pos = next < 0 ? -1 : text.indexOf('<', next);
        }
        return tags;
    }

    /**
     * Reads the attributes <code>name="value"</code>, <code>name='value'</code> or
     * <code>name=value</code> in the text between two offsets. A '/' outside a value (as in an
     * empty element's "/&gt;") is skipped.
     */
    static Map<String, String> attributes(String text, int from, int to) {
        // LinkedHashMap keeps document order. A repeated name keeps its first position but takes
        // the last value.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        int pos = from;
        while (true) {
            while (pos < to && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == '/')) {
                pos++;
            }
            if (pos >= to) {
                return attributes;
            }
            int nameStart = pos;
            while (pos < to && !Character.isWhitespace(text.charAt(pos)) && text.charAt(pos) != '='
                && text.charAt(pos) != '/') {
                pos++;
            }
            String name = text.substring(nameStart, pos);
            pos = skipSpace(text, pos, to);
            String value = "";
            // Without '=' the value is empty, as for <input checked>.
            if (pos < to && text.charAt(pos) == '=') {
                pos = skipSpace(text, pos + 1, to);
                if (pos < to && (text.charAt(pos) == '"' || text.charAt(pos) == '\'')) {
                    // The value runs to the matching quote, or to the end offset when no such
                    // quote comes before it. Example: a="1 b=2 gives a the value '1 b=2'.
                    int quote = text.indexOf(text.charAt(pos), pos + 1);
                    int valueEnd = quote < 0 || quote > to ? to : quote;
                    value = text.substring(pos + 1, valueEnd);
                    // pos may pass the end offset by one here. The next round then sees pos >= to
                    // and returns.
                    pos = valueEnd + 1;
                } else {
                    // An unquoted value stops only at whitespace or the end offset, so in <a
                    // href=x/> the value is 'x/'.
                    int valueStart = pos;
                    while (pos < to && !Character.isWhitespace(text.charAt(pos))) {
                        pos++;
                    }
                    value = text.substring(valueStart, pos);
                }
            }
            attributes.put(name, value);
        }
    }

    /** @return the offset of the '&gt;' that closes a start tag, skipping quoted values; -1 if none */
    private static int tagClose(String text, int from) {
        // quote holds the opening quote character, or 0 outside quotes. A '>' counts only when
        // outside quotes.
        char quote = 0;
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '>') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the end offset when no whitespace or '/' comes first.
     */
    private static int nameEnd(String text, int from, int to) {
        int pos = from;
        while (pos < to && !Character.isWhitespace(text.charAt(pos)) && text.charAt(pos) != '/') {
            pos++;
        }
        return pos;
    }

    private static int skipSpace(String text, int from, int to) {
        int pos = from;
        while (pos < to && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos;
    }

    /**
     * Returns the offset just after the end marker, or -1 when the marker is missing, which stops
     * parse.
     */
    private static int after(String text, String end, int from) {
        int pos = text.indexOf(end, from);
        return pos < 0 ? -1 : pos + end.length();
    }
}
