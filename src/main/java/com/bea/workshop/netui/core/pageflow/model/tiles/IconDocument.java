/*
 * Maps the icon XML element to Java through XMLBeans. The document interface wraps a single Icon
 * element. Icon is a complex type with no text value of its own: it holds optional smallIcon and
 * largeIcon children, typed by SmallIconDocument and LargeIconDocument, plus an optional id
 * attribute. Each interface resolves its SchemaType once by loading its own class through
 * IconDocumentClasses and asking XMLBeans for the type system visible to that class's loader. The
 * Factory classes then create or parse instances of that type through the thread's context type
 * loader.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * The java representation of the icon element
 */

public interface IconDocument extends XmlObject {
    /**
     * The class is loaded only while IconDocumentClasses still holds null, and a failure becomes
     * NoClassDefFoundError during interface initialization. The type-system name is the same
     * string DisplayNameDocument uses, so both documents resolve their handles from one type
     * system.
     */
    public static final SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans
            .typeSystemForClassLoader(
                (IconDocumentClasses.iconDocumentClass == null ?
                    (IconDocumentClasses.iconDocumentClass =
                        IconDocumentClasses
                            .classForName(
                                "com.bea.workshop.netui" +
                                '.' +
                                "core.pageflow.model.tiles.IconDocument"))
                    : IconDocumentClasses.iconDocumentClass)
                    .getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23")
            .resolveHandle("icon6072doctype");
    
    /**
     * These accessors work on the root icon element: read it, replace it from another Icon, or
     * create an empty one with addNewIcon and then fill in its children.
     */
    IconDocument.Icon getIcon();
    
    void setIcon(Icon icon);
    
    IconDocument.Icon addNewIcon();
    
    /**
     * A factory class with static methods for creating instances of this type.
     */
    
    public static final class Factory {
        /**
         * Starts an empty icon document. Null options leave XMLBeans on its defaults, which is
         * equivalent to the overload below called with an unconfigured XmlOptions.
         */
        public static IconDocument newInstance() {
            // Creation goes through the thread context class loader, even though the type handle
            // came from this interface's own class loader.
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().newInstance(type, null);
        }

        public static IconDocument newInstance(XmlOptions options) {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().newInstance(type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static IconDocument parse(String xmlAsString)
                throws XmlException {
            // Loads a complete XML document held in a string; malformed input is reported as
            // XmlException.
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xmlAsString, type, null);
        }

        public static IconDocument parse(String xmlAsString, XmlOptions options)
                throws XmlException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /** @param file the file from which to load an xml document */
        public static IconDocument parse(File file)
                throws XmlException, IOException {
            // File input adds IOException to the parse errors. The URL, byte-stream and
            // character-stream overloads declare the same pair.
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(file, type, null);
        }

        public static IconDocument parse(File file, XmlOptions options)
                throws XmlException, IOException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(file, type, options);
        }

        public static IconDocument parse(java.net.URL u)
                throws XmlException, IOException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(u, type, null);
        }

        public static IconDocument parse(java.net.URL u, XmlOptions options)
                throws XmlException, IOException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(u, type, options);
        }

        /**
         * With raw bytes the XML parser works out the encoding from the document itself; the
         * Reader overloads below take characters that are already decoded.
         */
        public static IconDocument parse(java.io.InputStream is)
                throws XmlException, IOException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(is, type, null);
        }

        public static IconDocument parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, IOException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(is, type, options);
        }

        public static IconDocument parse(java.io.Reader r)
                throws XmlException, IOException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(r, type, null);
        }

        public static IconDocument parse(java.io.Reader r, XmlOptions options)
                throws XmlException, IOException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(r, type, options);
        }

        /**
         * Reads from a StAX reader the caller already holds, so no I/O exception is declared.
         */
        public static IconDocument parse(javax.xml.stream.XMLStreamReader
                                             xsr) throws XmlException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xsr, type, null);
        }

        public static IconDocument parse(javax.xml.stream.XMLStreamReader
                                             xsr, XmlOptions options) throws XmlException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xsr, type, options);
        }

        /**
         * Takes an existing DOM node rather than text, so only XmlException can arise.
         */
        public static IconDocument parse(org.w3c.dom.Node node)
                throws XmlException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(node, type, null);
        }

        public static IconDocument parse(org.w3c.dom.Node node,
                                         XmlOptions options)
                throws XmlException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(node, type, options);
        }

        /**
         * Reads from XMLBeans' own streaming API, which can additionally fail with
         * XMLStreamException.
         */
        public static IconDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream
                                             xis) throws XmlException, XMLStreamException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xis, type, null);
        }

        public static IconDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream
                                             xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (IconDocument)org.apache.xmlbeans.XmlBeans.
                    getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Returns a wrapper stream that checks events against the icon type while the caller reads
         * them, without building a document.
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
         * The constructor is private so that Factory is used only through its static methods.
         */
        private Factory() {
        }

    }
    
    /**
     * Icon is a complex type with no text value, only child elements and an attribute. smallIcon,
     * largeIcon and id are each optional, so each comes with an isSet check and an unset method.
     * In XMLBeans an absent child element reads as null from its getter, so check isSetSmallIcon
     * or isSetLargeIcon before using the result.
     */
    interface Icon extends XmlObject {
        /**
         * Resolved like the document type, but through the separate iconClass cache and the
         * dollar-sign binary name that Class.forName needs for a nested interface.
         */
        public static final SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans
                .typeSystemForClassLoader(
                    (IconDocumentClasses.iconClass == null ?
                        (
                            IconDocumentClasses
                                .iconClass =
                                IconDocumentClasses
                                    .classForName(
                                        "com.bea.workshop.netui" +
                                        '.' +
                                        "core.pageflow.model.tiles.IconDocument$Icon"))
                        : IconDocumentClasses.iconClass)
                        .getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23")
                .resolveHandle("icon1dcdelemtype");
        
        /**
         * Gets the "smallIcon" element
         */
        SmallIconDocument.SmallIcon getSmallIcon();
        
        /**
         * True if has "smallIcon" element
         */
        boolean isSetSmallIcon();
        
        /**
         * Sets the "smallIcon" element
         */
        void setSmallIcon(SmallIconDocument.SmallIcon smallIcon);
        
        /**
         * Appends and returns a new empty "smallIcon" element
         */
        SmallIconDocument.SmallIcon addNewSmallIcon();
        
        /**
         * Unsets the "smallIcon" element
         */
        void unsetSmallIcon();
        
        /**
         * Gets the "largeIcon" element
         */
        LargeIconDocument.LargeIcon getLargeIcon();
        
        /**
         * True if has "largeIcon" element
         */
        boolean isSetLargeIcon();
        
        /**
         * Sets the "largeIcon" element
         */
        void setLargeIcon(LargeIconDocument.LargeIcon largeIcon);
        
        /**
         * Appends and returns a new empty "largeIcon" element
         */
        LargeIconDocument.LargeIcon addNewLargeIcon();
        
        /**
         * Unsets the "largeIcon" element
         */
        void unsetLargeIcon();
        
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
             * The nested factory can only create an Icon; parsing XML input is done through the
             * document-level Factory.
             */
            public static IconDocument.Icon newInstance() {
                return (IconDocument.Icon)org.apache.xmlbeans.XmlBeans.
                        getContextTypeLoader().newInstance(type, null);
            }

            public static IconDocument.Icon newInstance(XmlOptions options) {
                return (IconDocument.Icon)org.apache.xmlbeans.XmlBeans.
                        getContextTypeLoader().newInstance(type, options);
            }

            /**
             * The private constructor prevents instances of this static-only holder.
             */
            private Factory() {
            }
            
        }
    }
}
