package com.bea.workshop.web.project.core.util;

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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads web.xml and tag library descriptors with the JDK's DOM parser. Elements are matched by
 * local name, so descriptors with and without the J2EE/Java EE namespace read the same. DTDs named
 * in a DOCTYPE are not fetched.
 */
final class XmlReader {

    private XmlReader() {
    }

    static Document parse(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // web.xml 2.3 and JSP 1.2 TLDs name a DTD on the web; an empty one is read instead.
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        // Reports nothing on stderr; only fatal errors end the parse (with the exception).
        builder.setErrorHandler(new DefaultHandler());
        return builder.parse(in);
    }

    /**
     * @return the child elements of <code>parent</code> with the given local name
     */
    static List<Element> children(Element parent, String localName) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                result.add((Element) n);
            }
        }
        return result;
    }

    /**
     * @return the trimmed text of the first child element with the given local name, or null
     */
    static String childText(Element parent, String localName) {
        List<Element> found = children(parent, localName);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }
}
