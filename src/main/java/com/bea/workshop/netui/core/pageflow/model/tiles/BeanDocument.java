/*
 * Gives typed XMLBeans access to a document whose root is one bean element. The nested Bean
 * interface exposes an index-addressed list of set-property children, an optional id attribute
 * that can be tested and removed, and a classtype attribute that is read either as a String or as
 * its XML-typed value. Each interface resolves its SchemaType once, when it is initialized,
 * through the class loader that BeanDocumentClassLoader caches. Each Factory method passes its
 * arguments and that SchemaType to the thread's context type loader, which does the creating,
 * parsing and validating. A new document is empty, so addNewBean or setBean must supply the root
 * first.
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
 * Because it extends XmlObject, every instance also carries the library's generic operations, such
 * as copy, validate and save, beside the bean accessors declared here.
 */
public interface BeanDocument extends XmlObject
{
    /**
     * Evaluated once while the interface is initialized. The ternary loads this interface's Class
     * by name only when the cached field is still null. That class's loader then locates the named
     * type system, where the document-level handle is resolved and cast to SchemaType. Every
     * newInstance, parse and newValidatingXMLInputStream call in the outer Factory passes this
     * value, so it decides which type each created or parsed document is built as.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader((BeanDocumentClassLoader.beanDocumentClass == null ? (BeanDocumentClassLoader.beanDocumentClass = BeanDocumentClassLoader.classForName("com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument")) : BeanDocumentClassLoader.beanDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("bean37a9doctype");
                    
    /**
     * Gets the "bean" element
     */
    com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean getBean();
    
    /**
     * Sets the "bean" element
     */
    void setBean(com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean bean);
    
    /**
     * Appends and returns a new empty "bean" element
     */
    com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean addNewBean();
    
    /**
     * An XML bean element.
     */
    public interface Bean extends XmlObject
    {
        /**
         * Same lookup as the document type, but cached in its own field, beanClass. It uses the
         * binary name with a dollar sign, which Class.forName needs for a member type, and it
         * resolves a different handle in the same type system. Bean.Factory builds its instances
         * from this type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader((BeanDocumentClassLoader.beanClass == null ? (BeanDocumentClassLoader.beanClass = BeanDocumentClassLoader.classForName("com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument$Bean")) : BeanDocumentClassLoader.beanClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("beane1edelemtype");
        
        /**
         * Gets array of all "set-property" elements
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.SetPropertyDocument.SetProperty[] getSetPropertyArray();
        
        /**
         * Gets ith "set-property" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.SetPropertyDocument.SetProperty getSetPropertyArray(int i);
        
        /**
         * Returns number of "set-property" element
         */
        int sizeOfSetPropertyArray();
        
        /**
         * Sets array of all "set-property" element
         */
        void setSetPropertyArray(com.bea.workshop.netui.core.pageflow.model.tiles.SetPropertyDocument.SetProperty[] setPropertyArray);
        
        /**
         * Sets ith "set-property" element
         */
        void setSetPropertyArray(int i, com.bea.workshop.netui.core.pageflow.model.tiles.SetPropertyDocument.SetProperty setProperty);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "set-property" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.SetPropertyDocument.SetProperty insertNewSetProperty(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "set-property" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.SetPropertyDocument.SetProperty addNewSetProperty();
        
        /**
         * Removes the ith "set-property" element
         */
        void removeSetProperty(int i);
        
        /**
         * Gets the "id" attribute
         */
        java.lang.String getId();
        
        /**
         * Gets (as xml) the "id" attribute
         */
        org.apache.xmlbeans.XmlID xgetId();
        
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
        void xsetId(org.apache.xmlbeans.XmlID id);
        
        /**
         * Unsets the "id" attribute
         */
        void unsetId();
        
        /**
         * Gets the "classtype" attribute
         */
        java.lang.String getClasstype();
        
        /**
         * Gets (as xml) the "classtype" attribute
         */
        org.apache.xmlbeans.XmlString xgetClasstype();
        
        /**
         * Sets the "classtype" attribute
         */
        void setClasstype(java.lang.String classtype);
        
        /**
         * Sets (as xml) the "classtype" attribute
         */
        void xsetClasstype(org.apache.xmlbeans.XmlString classtype);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds an empty, standalone bean element with no set-property children yet. Null
             * options leave creation to library defaults.
             */
            public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean newInstance()
            {
                // The cast holds because the loader creates the instance from Bean.type, whose
                // Java interface is this one.
                return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean.type, null );
            }
            
            /**
             * Differs from the no-argument form only in forwarding the caller's XmlOptions instead
             * of null.
             */
            public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean newInstance( XmlOptions options )
            {
                return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean.type, options );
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
         * Creates an empty document with no bean root. To build content from scratch, call
         * newInstance, then addNewBean, then fill in the returned element.
         */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument newInstance()
        {
            // Null options mean library defaults; the overload below is the same call with the
            // caller's options.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, null );
        }
        
        /**
         * Use this form when creation needs non-default XmlOptions.
         */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument newInstance( XmlOptions options )
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( java.lang.String xmlAsString )
            throws XmlException
        {
            // Parses the text as a complete document of this type. Malformed XML is reported as
            // XmlException, and the cast relies on the loader returning an object of the requested
            // type.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, null );
        }
        
        /**
         * Forwards the caller's XmlOptions in place of null. Every later parse pair in this
         * Factory follows the same split.
         */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( File file )
            throws XmlException, IOException
        {
            // Reads the document from the file. Unlike the String form, it also declares
            // IOException for failures reading the file.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( file, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( File file, XmlOptions options )
            throws XmlException, IOException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( file, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( URL u )
            throws XmlException, IOException
        {
            // Loads the document from the URL's content, so failures opening or reading it surface
            // as IOException.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( u, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( URL u, XmlOptions options )
            throws XmlException, IOException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( u, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( InputStream is )
            throws XmlException, IOException
        {
            // Takes raw bytes, so turning them into characters is left to the XML parser rather
            // than the caller.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( is, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( InputStream is, XmlOptions options )
            throws XmlException, IOException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( is, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( Reader r )
            throws XmlException, IOException
        {
            // Takes a character stream, so the text arrives already decoded and no byte-level
            // encoding step applies.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( r, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( Reader r, XmlOptions options )
            throws XmlException, IOException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( r, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( XMLStreamReader sr )
            throws XmlException
        {
            // Builds the document from a StAX XMLStreamReader. This pair declares only
            // XmlException, with no IOException.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( XMLStreamReader sr, XmlOptions options )
            throws XmlException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( Node node )
            throws XmlException
        {
            // Builds the document from an existing DOM node instead of raw XML text.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( node, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( Node node, XmlOptions options )
            throws XmlException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( node, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, options );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( XMLInputStream xis )
            throws XmlException, XMLStreamException
        {
            // Takes the library's own XMLInputStream and also declares its XMLStreamException, a
            // class separate from the StAX API used above.
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        {
            return (com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException
        {
            // Builds no document. It wraps the given stream in one that validates its events
            // against BeanDocument.type as they are read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        {
            // Options variant of the validating wrapper; the schema type checked against stays
            // BeanDocument.type.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
