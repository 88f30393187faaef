package com.bea.workshop.netui.core.pageflow.model.tiles;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Java type: com.bea.workshop.netui.core.pageflow.model.tiles.DescriptionDocument
 */
public interface DescriptionDocument extends XmlObject
{
    /**
     * Same lookup pattern as DefinitionDocument, with the same type system name. The string in
     * classForName must stay the exact binary name of this interface. If the class is missing,
     * NoClassDefFoundError escapes from initialization of this interface.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( ( DescriptionDocumentHelper.descriptionDocumentClass == null
            ? ( DescriptionDocumentHelper.descriptionDocumentClass = DescriptionDocumentHelper.classForName( "com.bea.workshop.netui.core.pageflow.model.tiles.DescriptionDocument" ) )
            : DescriptionDocumentHelper.descriptionDocumentClass ).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23" )
            .resolveHandle( "descriptiona5e3doctype" );

    /**
     * A string value type with an optional "id" attribute.
     */
    public interface Description extends XmlString
    {
        /**
         * Description extends XmlString, so its text content is its string value. Its id attribute
         * is an XmlID and can be unset. As a nested interface, its binary name needs '$' for
         * Class.forName to find it.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( ( DescriptionDocumentHelper.descriptionClass == null
                ? ( DescriptionDocumentHelper.descriptionClass = DescriptionDocumentHelper.classForName( "com.bea.workshop.netui.core.pageflow.model.tiles.DescriptionDocument$Description" ) )
                : DescriptionDocumentHelper.descriptionClass ).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23" )
                .resolveHandle( "description885belemtype" );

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
        void setId( java.lang.String id );
        
        /**
         * Sets (as xml) the "id" attribute
         */
        void xsetId( org.apache.xmlbeans.XmlID id );
        
        /**
         * Unsets the "id" attribute
         */
        void unsetId();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static DescriptionDocument.Description newInstance() {
              // Builds a standalone Description through the context type loader. To place one
              // inside a document, use setDescription or addNewDescription on the enclosing
              // object.
              return (DescriptionDocument.Description) XmlBeans.getContextTypeLoader().newInstance( DescriptionDocument.Description.type, null );
            }
            
            public static DescriptionDocument.Description newInstance( XmlOptions options ) {
              // Same as above, with the caller's options handed to the loader.
              return (DescriptionDocument.Description) XmlBeans.getContextTypeLoader().newInstance( DescriptionDocument.Description.type, options );
            }
            
            /**
             * Static methods only; the private constructor prevents instances.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * Gets the "description" element
     */
    DescriptionDocument.Description getDescription();
    
    /**
     * Sets the "description" element
     */
    void setDescription( DescriptionDocument.Description description );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "description" element
     */
    DescriptionDocument.Description addNewDescription();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * A non-namespace based factory for creating documents
         * from the current context's TypeLoader.
         */
        public static DescriptionDocument newInstance() {
          // New document of this type with no description element yet. Add one with
          // addNewDescription or setDescription.
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().newInstance( DescriptionDocument.type, null );
        }
        
        /**
         * A non-namespace based factory for creating documents
         * from the current context's TypeLoader.
         */
        public static DescriptionDocument newInstance( XmlOptions options ) {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().newInstance( DescriptionDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static DescriptionDocument parse( String xmlAsString ) throws XmlException {
          // The argument is XML text, not a file name. Parse errors come back as XmlException.
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DescriptionDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static DescriptionDocument parse( String xmlAsString, XmlOptions options ) throws XmlException {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DescriptionDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static DescriptionDocument parse( File file ) throws XmlException, IOException {
          // IOException covers failures reading the file; XmlException covers content that does
          // not parse.
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( file, DescriptionDocument.type, null );
        }
        
        public static DescriptionDocument parse( File file, XmlOptions options ) throws XmlException, IOException {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( file, DescriptionDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static DescriptionDocument parse( URL u ) throws XmlException, IOException {
          // The loader opens and reads the URL itself, so access errors arrive as IOException.
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( u, DescriptionDocument.type, null );
        }
        
        public static DescriptionDocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( u, DescriptionDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static DescriptionDocument parse( InputStream is ) throws XmlException, IOException {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( is, DescriptionDocument.type, null );
        }
        
        public static DescriptionDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( is, DescriptionDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static DescriptionDocument parse( Reader r ) throws XmlException, IOException {
          // With a Reader the characters are already decoded, so any encoding in the XML
          // declaration has no effect.
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( r, DescriptionDocument.type, null );
        }
        
        public static DescriptionDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( r, DescriptionDocument.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static DescriptionDocument parse( XMLStreamReader sr ) throws XmlException {
          // Only XmlException is declared, so checked failures from the reader arrive wrapped in
          // it.
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( sr, DescriptionDocument.type, null );
        }
        
        public static DescriptionDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( sr, DescriptionDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static DescriptionDocument parse( Node node ) throws XmlException {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( node, DescriptionDocument.type, null );
        }
        
        public static DescriptionDocument parse( Node node, XmlOptions options ) throws XmlException {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( node, DescriptionDocument.type, options );
        }
        
        /**
         * XMLInputStream and this XMLStreamException come from XMLBeans, not javax.xml.stream.
         */
        public static DescriptionDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( xis, DescriptionDocument.type, null );
        }
        
        public static DescriptionDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (DescriptionDocument) XmlBeans.getContextTypeLoader().parse( xis, DescriptionDocument.type, options );
        }
        
        /**
         * Returns a wrapping stream that validates events against this document type as they are
         * read.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DescriptionDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DescriptionDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
