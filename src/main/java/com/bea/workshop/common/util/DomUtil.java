package com.bea.workshop.common.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Small helpers for reading an XML file through the W3C DOM. Elements are matched by local name,
 * so a namespace (default or prefixed) does not get in the way.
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
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read XML file " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * @return the first child element of the parent with the given local name, or null if there
     *         is none.
     */
    public static Element element(Element parent, String name) {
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
        return element == null ? "" : element.getTextContent();
    }

    private static boolean isElementNamed(Node n, String name) {
        if (n.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }
        String localName = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        return name.equals(localName);
    }
}
