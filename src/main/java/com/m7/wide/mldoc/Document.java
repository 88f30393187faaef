/*
 * Holds a page's text and parses it lazily into Tag values. Each setText drops the parse and is
 * counted in _modifCount. DocumentFactory creates documents, DocumentUtil reads their tags, and
 * DocModifierUtil edits them through setText. DocumentFactory calls getCharsetName on a first
 * Latin-1 reading of the bytes to choose the real decoding.
 */
package com.m7.wide.mldoc;

import java.util.List;

/**
 * The markup document model of a JSP or HTML page: its text, and the directives and element start
 * tags parsed from it (parsed again after each change of the text). Every change of the text
 * counts as a modification. Created by {@link DocumentFactory}.
 */
public class Document {

    private String _text;
    private int _modifCount;
    private List<Tag> _tags;

    Document(String text) {
        _text = text;
    }

    /**
     * The character set the page declares, by the JSP rules: for a page in XML syntax (it starts
     * with an XML declaration or has a jsp:root element) the declaration's encoding, else UTF-8;
     * otherwise the page directive's pageEncoding, else the charset of its contentType, else
     * ISO-8859-1.
     */
    public String getCharsetName() {
        // The XML declaration counts only at offset 0. Its attributes are read between '<?xml' (5
        // characters) and '?>'. Example: encoding="UTF-16" gives UTF-16.
        boolean xml = _text.startsWith("<?xml");
        String xmlEncoding = null;
        if (xml) {
            int close = _text.indexOf("?>");
            xmlEncoding = Tag.attributes(_text, 5, close < 0 ? _text.length() : close).get("encoding");
        }
        String pageEncoding = null;
        String contentType = null;
        for (Tag tag : getTags()) {
            if (tag.isDirective("page")) {
                // Only the first page directive that names pageEncoding counts, and likewise for
                // contentType. Later directives never replace an earlier value.
                if (pageEncoding == null) {
                    pageEncoding = tag._attributes.get("pageEncoding");
                }
                if (contentType == null) {
                    contentType = tag._attributes.get("contentType");
                }
            } else if (!tag._directive && tag._name.equals("jsp:root")) {
                // A jsp:root element anywhere also makes the page XML syntax, even without a
                // declaration.
                xml = true;
            }
        }
        if (xml) {
            return xmlEncoding != null ? xmlEncoding : "UTF-8";
        }
        if (pageEncoding != null) {
            return pageEncoding;
        }
        String charset = contentType == null ? null : charsetOf(contentType);
        return charset != null ? charset : "ISO-8859-1";
    }

    /** @return how many times the text has been changed since the document was created */
    public int getModifCount() {
        return _modifCount;
    }

    /** Replaces the whole text of the document. */
    public void setText(String text) {
        _text = text;
        // Clearing the cached tags makes the next getTags parse the new text.
        _tags = null;
        _modifCount++;
    }

    String getText() {
        return _text;
    }

    /** @return the directives and element start tags of the current text, in text order */
    List<Tag> getTags() {
        // Callers share the returned list until the text changes.
        if (_tags == null) {
            _tags = Tag.parse(_text);
        }
        return _tags;
    }

    /** @return the charset parameter of a content type such as "text/html; charset=UTF-8", or null */
    private static String charsetOf(String contentType) {
        // Example: "text/html; charset=UTF-8" splits into "text/html" and " charset=UTF-8", and
        // the second gives UTF-8. "charset=" gives null, so getCharsetName falls back to
        // ISO-8859-1.
        for (String parameter : contentType.split(";")) {
            String[] pair = parameter.split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                String charset = pair[1].trim();
                return charset.length() == 0 ? null : charset;
            }
        }
        return null;
    }
}
