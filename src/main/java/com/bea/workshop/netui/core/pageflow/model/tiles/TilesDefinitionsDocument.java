/*
 * Gives typed XmlBeans access to an XML document whose root is a tiles-definitions element holding
 * an ordered list of definition elements. Each of the two interfaces resolves its SchemaType once,
 * when the interface is initialized. It loads the interface's Class through ClassLiterals, takes
 * that Class's class loader, and looks up a named handle in the compiled type system on that
 * loader. The Factory classes pass that type to the context type loader, which either creates
 * empty instances or parses strings, files, URLs, streams, readers, StAX readers, DOM nodes and
 * XMLInputStreams into the document type.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Extends XmlObject, so every instance also offers the generic XmlBeans operations such as
 * cursors, validation and saving on top of the element accessors declared here.
 */
public interface TilesDefinitionsDocument extends XmlObject
{
    /**
     * The ternary loads this interface's Class only if ClassLiterals has not cached it yet, and
     * stores it there so later reads reuse that field instead of calling Class.forName again; a
     * missing class surfaces as NoClassDefFoundError from ClassLiterals.loadClass. The class
     * loader taken from that Class must be the one holding the named type system, otherwise the
     * handle lookup has nothing to resolve against.
     */
    public static final SchemaType type =
        (SchemaType) XmlBeans.typeSystemForClassLoader(
            (ClassLiterals.documentClass == null
                ? (ClassLiterals.documentClass =
                        ClassLiterals.loadClass(
                                "com.bea.workshop.netui.core.pageflow.model.tiles" + ".TilesDefinitionsDocument"))
                : ClassLiterals.documentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("tilesdefinitions43dfdoctype");

    /**
     * Gets the "tiles-definitions" element
     */
    TilesDefinitionsDocument.TilesDefinitions getTilesDefinitions();

    /**
     * Sets the "tiles-definitions" element
     */
    void setTilesDefinitions(TilesDefinitionsDocument.TilesDefinitions tilesDefinitions);

    /**
     * Appends and returns a new empty "tiles-definitions" element
     */
    TilesDefinitionsDocument.TilesDefinitions addNewTilesDefinitions();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        public static TilesDefinitionsDocument newInstance()
        {
            // Creates an empty document of this type through the thread context class loader's
            // type loader, with null options so the library defaults apply; the cast holds because
            // the instance is built for TilesDefinitionsDocument.type.
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().newInstance(TilesDefinitionsDocument.type,
                    null);
        }

        /**
         * Same as the no-argument form, but the caller's options are handed through to the type
         * loader unchanged.
         */
        public static TilesDefinitionsDocument newInstance(XmlOptions options)
        {
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().newInstance(TilesDefinitionsDocument.type,
                    options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static TilesDefinitionsDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            // Parses the string as XML against the document type; malformed input is reported as
            // XmlException instead of a null result.
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    TilesDefinitionsDocument.type, null);
        }

        /**
         * Every parse source below comes in this same pair: one variant passes null options and
         * one passes the caller's options for that single call.
         */
        public static TilesDefinitionsDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    TilesDefinitionsDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static TilesDefinitionsDocument parse(java.io.File file) throws XmlException, java.io.IOException
        {
            // Reads the file and parses it as this document type; I/O failures surface as
            // IOException, and parse failures as XmlException.
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(file, TilesDefinitionsDocument.type,
                    null);
        }

        public static TilesDefinitionsDocument parse(java.io.File file, XmlOptions options)
            throws XmlException, java.io.IOException
        {
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(file, TilesDefinitionsDocument.type,
                    options);
        }

        public static TilesDefinitionsDocument parse(java.net.URL u) throws XmlException, java.io.IOException
        {
            // Opens the URL and parses what it returns, so network or protocol errors come back as
            // IOException.
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(u, TilesDefinitionsDocument.type,
                    null);
        }

        public static TilesDefinitionsDocument parse(java.net.URL u, XmlOptions options)
            throws XmlException, java.io.IOException
        {
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(u, TilesDefinitionsDocument.type,
                    options);
        }

        public static TilesDefinitionsDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException
        {
            // Parses raw bytes, so the character encoding comes from the XML declaration or byte
            // order mark, unlike the Reader overload where characters are already decoded.
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(is, TilesDefinitionsDocument.type,
                    null);
        }

        public static TilesDefinitionsDocument parse(java.io.InputStream is, XmlOptions options)
            throws XmlException, java.io.IOException
        {
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(is, TilesDefinitionsDocument.type,
                    options);
        }

        public static TilesDefinitionsDocument parse(java.io.Reader r) throws XmlException, java.io.IOException
        {
            // The Reader supplies decoded characters, so an encoding named in the XML declaration
            // does not change how the text is read.
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(r, TilesDefinitionsDocument.type,
                    null);
        }

        public static TilesDefinitionsDocument parse(java.io.Reader r, XmlOptions options)
            throws XmlException, java.io.IOException
        {
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(r, TilesDefinitionsDocument.type,
                    options);
        }

        public static TilesDefinitionsDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
            // Builds the document from the events a StAX reader delivers.
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(sr, TilesDefinitionsDocument.type,
                    null);
        }

        public static TilesDefinitionsDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
            throws XmlException
        {
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(sr, TilesDefinitionsDocument.type,
                    options);
        }

        public static TilesDefinitionsDocument parse(org.w3c.dom.Node node) throws XmlException
        {
            // Turns an existing DOM node into a typed document, so XML already loaded by a DOM
            // parser can be used without serializing it again.
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(node, TilesDefinitionsDocument.type,
                    null);
        }

        public static TilesDefinitionsDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException
        {
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(node, TilesDefinitionsDocument.type,
                    options);
        }

        public static TilesDefinitionsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Reads from the library's own XMLInputStream, whose XMLStreamException is passed on
            // to the caller.
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    TilesDefinitionsDocument.type, null);
        }

        public static TilesDefinitionsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (TilesDefinitionsDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    TilesDefinitionsDocument.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Wraps the input stream so that its events are checked against the document type as
            // they are read, instead of building a document object.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TilesDefinitionsDocument.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TilesDefinitionsDocument.type, options);
        }

        /**
         * Private, so the factory is used only through its static methods.
         */
        private Factory() {}
    }

    /**
     * An XML tiles-definitions element.
     *
     * This is a complex type.
     */
    public interface TilesDefinitions extends XmlObject
    {
        /**
         * Resolved the same way as the document type, but cached in its own ClassLiterals field;
         * the name uses '$' because Class.forName expects the binary name of a nested interface.
         * Both types are looked up in the same named type system.
         */
        public static final SchemaType type =
            (SchemaType) XmlBeans.typeSystemForClassLoader(
                (ClassLiterals.tilesDefinitionsClass == null
                    ? (ClassLiterals.tilesDefinitionsClass =
                            ClassLiterals.loadClass(
                                    "com.bea.workshop.netui.core.pageflow.model.tiles"
                                    + ".TilesDefinitionsDocument$TilesDefinitions")) : ClassLiterals.tilesDefinitionsClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("tilesdefinitions2393elemtype");

        /**
         * Gets array of all "definition" elements
         */
        DefinitionDocument.Definition[] getDefinitionArray();

        /**
         * Gets ith "definition" element
         */
        DefinitionDocument.Definition getDefinitionArray(int i);

        /**
         * Returns number of "definition" element
         */
        int sizeOfDefinitionArray();

        /**
         * Sets array of all "definition" element
         */
        void setDefinitionArray(DefinitionDocument.Definition[] definitionArray);

        /**
         * Sets ith "definition" element
         */
        void setDefinitionArray(int i, DefinitionDocument.Definition definition);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "definition" element
         */
        DefinitionDocument.Definition insertNewDefinition(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "definition" element
         */
        DefinitionDocument.Definition addNewDefinition();

        /**
         * Removes the ith "definition" element
         */
        void removeDefinition(int i);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            public static TilesDefinitionsDocument.TilesDefinitions newInstance()
            {
                // Creates a free-standing tiles-definitions element with no enclosing document,
                // unlike getTilesDefinitions or addNewTilesDefinitions, which work inside one.
                return (TilesDefinitionsDocument.TilesDefinitions) XmlBeans.getContextTypeLoader().newInstance(TilesDefinitionsDocument.TilesDefinitions.type,
                        null);
            }

            public static TilesDefinitionsDocument.TilesDefinitions newInstance(XmlOptions options)
            {
                // Options pass through to the type loader unchanged.
                return (TilesDefinitionsDocument.TilesDefinitions) XmlBeans.getContextTypeLoader().newInstance(TilesDefinitionsDocument.TilesDefinitions.type,
                        options);
            }

            /**
             * Blocks instantiation; the class only groups static creation methods.
             */
            private Factory() {}
        }
    }
}
