/*
 * XML helpers over the JDK DOM. root and parse build a namespace-aware document without fetching
 * DTDs. element, elements and childText walk only direct children, matching them by local name
 * through isElementNamed, so <servlet> and <j2ee:servlet> both match "servlet". text and childText
 * turn elements into strings, with null-safe results for absent ones.
 */
package com.bea.workshop.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Small helpers for reading an XML file through the W3C DOM. Elements are matched by local name,
 * so a namespace (default or prefixed) does not get in the way. DTDs named in a DOCTYPE are not
 * fetched.
 */
public final class DomUtil {

    private DomUtil() {
    }

    /**
     * Parses the file and returns its document element.
     *
     * @throws IllegalArgumentException if the file cannot be read or is not well-formed XML
     */
    public static Element root(File file) {
        // try-with-resources closes the stream whether parsing succeeds or not.
        try (InputStream in = new FileInputStream(file)) {
            return parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read XML file " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * Parses a namespace-aware document. A DTD named in the DOCTYPE (web.xml 2.3, JSP 1.2 TLDs) is
     * read as an empty one, and only fatal errors end the parse (with the exception).
     */
    public static Document parse(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness gives elements a local name, which isElementNamed matches on.
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                // Every external entity, the DOCTYPE's DTD included, resolves to empty input, so
                // no file or network access happens and no DTD defaults apply.
                return new InputSource(new StringReader(""));
            }
        });
        // DefaultHandler ignores warnings and recoverable errors and throws on fatal errors, so
        // invalid but well-formed documents still parse.
        builder.setErrorHandler(new DefaultHandler());
        return builder.parse(in);
    }

    /**
     * @return the first child element of the parent with the given local name, or null if there
     *         is none.
     */
    public static Element element(Element parent, String name) {
        // Only direct children are visited, not deeper descendants.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (isElementNamed(n, name)) {
                return (Element) n;
            }
        }
        return null;
    }

    /**
     * @return the child elements of the parent with the given local name, in document order.
     */
    public static List<Element> elements(Element parent, String name) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (isElementNamed(n, name)) {
                result.add((Element) n);
            }
        }
        return result;
    }

    /**
     * @return the text content of the element, or "" for a null element.
     */
    public static String text(Element element) {
        // getTextContent joins the text of all descendants and is not trimmed here, unlike
        // childText.
        return element == null ? "" : element.getTextContent();
    }

    /**
     * @return the trimmed text of the first child element with the given local name, or null
     */
    public static String childText(Element parent, String name) {
        Element child = element(parent, name);
        // Trimmed, so an element holding only whitespace gives ""; a missing element gives null.
        return child == null ? null : child.getTextContent().trim();
    }

    private static boolean isElementNamed(Node n, String name) {
        if (n.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }
        // Nodes created without namespace awareness have a null local name, so the full node name,
        // prefix included, is compared instead.
        String localName = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        return name.equals(localName);
    }
}
