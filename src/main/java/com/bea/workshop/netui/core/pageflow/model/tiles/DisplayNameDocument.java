/*
 * Maps the displayName XML element to Java through XMLBeans. The outer document interface holds
 * one DisplayName element, whose text content is a string and which may carry an optional id
 * attribute. Each interface finds its SchemaType once, when the interface is initialized: it loads
 * its own class through DisplayNameDocumentClasses and asks XMLBeans for the type system visible
 * to that class's loader. The Factory classes pass that type to the thread's context type loader,
 * so every instance they create or parse is built as that schema type and cast to the matching
 * interface.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * The java representation of the displayName element
 */
public interface DisplayNameDocument extends XmlObject {
    /**
     * The class is looked up only while the cached field in DisplayNameDocumentClasses is still
     * null. A missing class surfaces as NoClassDefFoundError during interface initialization, not
     * as a checked exception. DisplayName below resolves its own handle from the same type-system
     * name, so both handles must exist in that one type system.
     */
    public static final SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            (DisplayNameDocumentClasses.displayNameDocumentClass == null ?
                (DisplayNameDocumentClasses
                    .displayNameDocumentClass =
                    DisplayNameDocumentClasses
                        .classForName(
                            "com.bea.workshop.netui" + '.' + "core.pageflow.model.tiles.DisplayNameDocument"))
                : DisplayNameDocumentClasses.displayNameDocumentClass)
                .getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23")
            .resolveHandle("displaynamec7afdoctype");
    
    /**
     * These accessors reach the document's root displayName element: read it, replace it from
     * another DisplayName, or create an empty one in place with addNewDisplayName.
     */
    DisplayNameDocument.DisplayName getDisplayName();
    
    void setDisplayName(DisplayName displayName);
    
    DisplayNameDocument.DisplayName addNewDisplayName();
    
    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory {
        /**
         * Creates an empty document of this schema type; fill it through addNewDisplayName. A null
         * options argument makes XMLBeans fall back to its default behaviour.
         */
        public static DisplayNameDocument newInstance() {
            // The type is resolved through this interface's class loader, but instances are
            // created through the thread context class loader that getContextTypeLoader uses.
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().newInstance(type, null);
        }

        public static DisplayNameDocument newInstance(XmlOptions options) {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().newInstance(type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static DisplayNameDocument parse(String xmlAsString)
                throws XmlException {
            // The string must hold a complete XML document, and any parse failure is reported as
            // XmlException.
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xmlAsString, type, null);
        }

        public static DisplayNameDocument parse(String xmlAsString, XmlOptions options)
                throws XmlException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /** @param file the file from which to load an xml document */
        public static DisplayNameDocument parse(File file)
                throws XmlException, IOException {
            // Reading a file can also fail with IOException. The URL, InputStream and Reader
            // overloads declare the same pair of exceptions.
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(file, type, null);
        }

        public static DisplayNameDocument parse(File file, XmlOptions options)
                throws XmlException, IOException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(file, type, options);
        }

        public static DisplayNameDocument parse(java.net.URL u)
                throws XmlException, IOException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(u, type, null);
        }

        public static DisplayNameDocument parse(java.net.URL u, XmlOptions options)
                throws XmlException, IOException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(u, type, options);
        }

        /**
         * A byte stream lets the XML parser detect the encoding from the document itself, whereas
         * the Reader overloads receive characters that are already decoded.
         */
        public static DisplayNameDocument parse(java.io.InputStream is)
                throws XmlException, IOException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(is, type, null);
        }

        public static DisplayNameDocument parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, IOException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(is, type, options);
        }

        public static DisplayNameDocument parse(java.io.Reader r)
                throws XmlException, IOException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(r, type, null);
        }

        public static DisplayNameDocument parse(java.io.Reader r, XmlOptions options)
                throws XmlException, IOException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(r, type, options);
        }

        /**
         * Parses from a StAX reader that the caller has already opened, so only XmlException is
         * declared.
         */
        public static DisplayNameDocument parse(javax.xml.stream.XMLStreamReader
                                                    xsr) throws XmlException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xsr, type, null);
        }

        public static DisplayNameDocument parse(javax.xml.stream.XMLStreamReader
                                                    xsr, XmlOptions options) throws XmlException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xsr, type, options);
        }

        /**
         * Builds the document from an existing DOM node instead of raw text, so no I/O exception
         * is possible here.
         */
        public static DisplayNameDocument parse(org.w3c.dom.Node node)
                throws XmlException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(node, type, null);
        }

        public static DisplayNameDocument parse(org.w3c.dom.Node node,
                                                XmlOptions options)
                throws XmlException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(node, type, options);
        }

        /**
         * These overloads read from XMLBeans' own streaming API and can also fail with
         * XMLStreamException.
         */
        public static DisplayNameDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream
                                                    xis) throws XmlException, XMLStreamException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xis, type, null);
        }

        public static DisplayNameDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream
                                                    xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (DisplayNameDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Wraps the incoming stream so that its events are checked against this schema type as the
         * caller reads them; no document object is built.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream
        newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream
                                        xis) throws XmlException, XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newValidatingXMLInputStream(xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream
        newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream
                                        xis, XmlOptions options) throws XmlException, XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().
                    newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() {
        }

    }
    
    /**
     * DisplayName is the element's own type. Because it extends XmlString, its text content is
     * read and written as a string. The id attribute is optional: it has a plain-string accessor
     * and an XmlID accessor, and can be tested and removed.
     */
    interface DisplayName extends XmlString {
        /**
         * Resolved the same way as the document type, but with its own cached class field. The
         * name uses the dollar-sign binary form that Class.forName requires for a nested
         * interface.
         */
        public static final SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                (DisplayNameDocumentClasses.displayNameClass == null ?
                    (DisplayNameDocumentClasses
                        .displayNameClass =
                        DisplayNameDocumentClasses
                            .classForName(
                                "com.bea.workshop.netui" +
                                '.' +
                                "core.pageflow.model.tiles.DisplayNameDocument$DisplayName"))
                    : DisplayNameDocumentClasses.displayNameClass)
                    .getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle(
                "displayname702delemtype");
        
        /**
         * Gets the "id" attribute
         */
        java.lang.String getId();
        
        /**
         * Gets (as xml) the "id" attribute
         */
        XmlID xgetId();
        
        /**
         * True if has "id" attribute
         */
        boolean isSetId();
        
        /**
         * Sets the "id" attribute
         */
        void setId(java.lang.String id);
        
        /**
         * Sets (as xml) the "id" attribute
         */
        void xsetId(XmlID id);
        
        /**
         * Unsets the "id" attribute
         */
        void unsetId();
        
        /**
         * A factory class with static methods for creating instances of this type.
         */
        public static final class Factory {
            /**
             * This nested factory offers creation only; parsing from XML goes through the
             * document-level Factory.
             */
            public static DisplayNameDocument.DisplayName newInstance() {
                return (DisplayNameDocument.DisplayName)org.apache.xmlbeans.XmlBeans.
                        getContextTypeLoader().newInstance(type, null);
            }

            public static DisplayNameDocument.DisplayName newInstance(XmlOptions options) {
                return (DisplayNameDocument.DisplayName)org.apache.xmlbeans.XmlBeans.
                        getContextTypeLoader().newInstance(type, options);
            }

            private Factory() {
            }
            
        }
    }
}
