/*
 * Gives typed XMLBeans access to a document whose root is one component-definitions element. The
 * nested ComponentDefinitions interface declares only an ordered list of
 * DefinitionDocument.Definition children, which can be read whole or by index, counted, replaced,
 * inserted at a position, appended or removed. Both interfaces look up their SchemaType once, at
 * initialization, through the class loader kept in ComponentDefinitionsDocumentClassLoader. Every
 * Factory method sends that SchemaType with its arguments to the thread's context type loader,
 * which does the real work. A fresh document lacks its root, so addNewComponentDefinitions or
 * setComponentDefinitions must come before any definition is added.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Because it extends XmlObject, each document also has the library's generic operations, such as
 * copy, validate and save, alongside the root accessors declared here.
 */
public interface ComponentDefinitionsDocument extends XmlObject
{
    /**
     * Evaluated when the interface is initialized. The Class is loaded by name only if the cache
     * field is still null, its class loader locates the named type system, and the document-level
     * handle resolved there is cast to SchemaType. All methods of the outer Factory pass this
     * value, so it fixes which type every new or parsed document is built as.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader((ComponentDefinitionsDocumentClassLoader.componentDefinitionsDocumentClass == null ? (ComponentDefinitionsDocumentClassLoader.componentDefinitionsDocumentClass = ComponentDefinitionsDocumentClassLoader.classForName("com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument")) : ComponentDefinitionsDocumentClassLoader.componentDefinitionsDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("componentdefinitions3dd7doctype");
                    
    /**
     * Gets the "component-definitions" element
     */
    com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.ComponentDefinitions getComponentDefinitions();
    
    /**
     * Sets the "component-definitions" element
     */
    void setComponentDefinitions(com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.ComponentDefinitions componentDefinitions);
    
    /**
     * Appends and returns a new empty "component-definitions" element
     */
    com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.ComponentDefinitions addNewComponentDefinitions();
    
    /**
     * An XML component-definitions element.
     */
    public interface ComponentDefinitions extends XmlObject
    {
        /**
         * Uses its own cache field, componentDefinitionsClass, and the binary nested name with a
         * dollar sign, which Class.forName requires for a member type. It resolves a different
         * handle from the document's, and this SchemaType is the one ComponentDefinitions.Factory
         * creates instances from.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader((ComponentDefinitionsDocumentClassLoader.componentDefinitionsClass == null ? (ComponentDefinitionsDocumentClassLoader.componentDefinitionsClass = ComponentDefinitionsDocumentClassLoader.classForName("com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument$ComponentDefinitions")) : ComponentDefinitionsDocumentClassLoader.componentDefinitionsClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("componentdefinitionse503elemtype");
        
        /**
         * Gets array of all "definition" elements
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition[] getDefinitionArray();
        
        /**
         * Gets ith "definition" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition getDefinitionArray(int i);
        
        /**
         * Returns number of "definition" element
         */
        int sizeOfDefinitionArray();
        
        /**
         * Sets array of all "definition" element
         */
        void setDefinitionArray(com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition[] definitionArray);
        
        /**
         * Sets ith "definition" element
         */
        void setDefinitionArray(int i, com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition definition);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "definition" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition insertNewDefinition(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "definition" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument.Definition addNewDefinition();
        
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
            /**
             * Builds an empty, standalone component-definitions element with zero definitions;
             * null options mean library defaults. Definitions can be added with addNewDefinition
             * or insertNewDefinition before the element is handed to setComponentDefinitions.
             */
            public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.ComponentDefinitions newInstance()
            {
                // The cast holds because the loader creates the instance from
                // ComponentDefinitions.type, whose Java interface is this one.
                return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.ComponentDefinitions) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.ComponentDefinitions.type, null );
            }
            
            /**
             * Same as the no-argument form except that the caller's XmlOptions reach the loader
             * instead of null.
             */
            public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.ComponentDefinitions newInstance( XmlOptions options )
            {
                return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.ComponentDefinitions) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.ComponentDefinitions.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no root. To build content from scratch, call
         * addNewComponentDefinitions on it, then addNewDefinition on the returned element for each
         * definition.
         */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument newInstance()
        {
            // Null options leave creation to library defaults; the next overload is identical
            // apart from forwarding the caller's options.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, null );
        }
        
        /**
         * Use this form when document creation needs non-default XmlOptions.
         */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument newInstance( XmlOptions options )
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( java.lang.String xmlAsString )
            throws XmlException
        {
            // Parses the string as a complete document of this type. Malformed XML is reported as
            // XmlException, and the cast depends on the loader returning an object of the
            // requested type.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException
        {
            // Forwards the caller's XmlOptions where the single-argument form passes null. Every
            // later parse pair in this Factory repeats that split.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( File file )
            throws XmlException, IOException
        {
            // Reads the document from the file, so besides XmlException it declares IOException
            // for failures reading the file.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( file, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( File file, XmlOptions options )
            throws XmlException, IOException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( file, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( URL u )
            throws XmlException, IOException
        {
            // Loads the document from the URL's content; failures opening or reading it surface as
            // IOException.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( u, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( URL u, XmlOptions options )
            throws XmlException, IOException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( u, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( InputStream is )
            throws XmlException, IOException
        {
            // Takes raw bytes, leaving the conversion to characters to the XML parser.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( is, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( InputStream is, XmlOptions options )
            throws XmlException, IOException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( is, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( Reader r )
            throws XmlException, IOException
        {
            // Takes a character stream, so the text is already decoded before parsing and no byte
            // encoding step applies.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( r, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( Reader r, XmlOptions options )
            throws XmlException, IOException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( r, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( XMLStreamReader sr )
            throws XmlException
        {
            // Builds the document from a StAX XMLStreamReader. Only XmlException is declared here,
            // with no IOException.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( XMLStreamReader sr, XmlOptions options )
            throws XmlException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( Node node )
            throws XmlException
        {
            // Builds the document from an existing DOM node rather than from serialized XML.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( node, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( Node node, XmlOptions options )
            throws XmlException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( node, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( XMLInputStream xis )
            throws XmlException, XMLStreamException
        {
            // Takes the library's own XMLInputStream and also declares its XMLStreamException,
            // which is separate from the StAX classes used above.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException
        {
            // Creates no document. It returns a wrapper stream that validates events against
            // ComponentDefinitionsDocument.type as they are read from the given stream.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        {
            // Options variant of the validating wrapper; validation still targets
            // ComponentDefinitionsDocument.type.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.workshop.netui.core.pageflow.model.tiles.ComponentDefinitionsDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
