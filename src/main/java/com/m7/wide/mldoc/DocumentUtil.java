/*
 * Read-only queries over a Document. They give an independent editable copy of the text, and they
 * find the prefix a page uses for a tag library by scanning the parsed tags.
 */
package com.m7.wide.mldoc;

import java.util.Map;

/**
 * Read-only queries on a {@link Document}.
 */
public final class DocumentUtil {

    private static final String XMLNS = "xmlns:";

    private DocumentUtil() {
    }

    /**
     * @return a working copy of the document's whole source text; editing it leaves the document
     *         unchanged
     */
    public static CharacterContent getDocSourceText(Document document) {
        return new CharacterContent(document.getText());
    }

    /**
     * Finds the prefix the page uses for a tag library, given the library's unique id (its URI):
     * from a taglib directive with that uri, or from an <code>xmlns:prefix</code> attribute with
     * that value (pages in XML syntax). The first declaration in the text wins.
     *
     * @return the prefix, or null when the page does not declare the library
     */
    public static String getTagPrefixByUniqueId(Document document, String uniqueId) {
        for (Tag tag : document.getTags()) {
            // Other directives, such as page or include, are passed over.
            if (tag.isDirective("taglib")) {
                if (uniqueId.equals(tag._attributes.get("uri"))) {
                    return tag._attributes.get("prefix");
                }
            } else if (!tag._directive) {
                for (Map.Entry<String, String> attribute : tag._attributes.entrySet()) {
                    // Only qualified xmlns: attributes count. A default xmlns= has no colon and
                    // never matches. Example: xmlns:h="uri" on any start tag gives h.
                    if (attribute.getKey().startsWith(XMLNS) && uniqueId.equals(attribute.getValue())) {
                        return attribute.getKey().substring(XMLNS.length());
                    }
                }
            }
        }
        return null;
    }
}
