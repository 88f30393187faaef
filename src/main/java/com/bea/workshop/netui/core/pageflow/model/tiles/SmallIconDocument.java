/*
 * Binds an XML document whose root is a small-icon element. Because the element type extends
 * XmlString, the element holds text content, read and written through the inherited string-value
 * methods, and can also carry an optional id attribute. A schema type resolved from a compiled
 * type system anchors both interfaces. The document Factory hands that type to the context type
 * loader to create an empty document, parse one from any of several sources, or wrap an event
 * stream for validation. The element is then reached with getSmallIcon or created with
 * addNewSmallIcon.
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

public interface SmallIconDocument extends XmlObject
{
    /**
     * Looked up when the interface is initialised, using this interface's class loader to find the
     * type system. Every SmallIconDocument.Factory method passes this object to the loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SmallIconDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("smallicon5ab8doctype");
    
    /**
     * Gets the "small-icon" element
     */
    SmallIconDocument.SmallIcon getSmallIcon();
    
    /**
     * Sets the "small-icon" element
     */
    void setSmallIcon(SmallIconDocument.SmallIcon smallIcon);
    
    /**
     * Appends and returns a new empty "small-icon" element
     */
    SmallIconDocument.SmallIcon addNewSmallIcon();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static SmallIconDocument newInstance() {
          // Returns a document with no content, using the loader's default options because null is
          // passed.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().newInstance( SmallIconDocument.type, null ); }
        
        public static SmallIconDocument newInstance( XmlOptions options ) {
          // Empty-document creation with the caller's options.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().newInstance( SmallIconDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static SmallIconDocument parse( String xmlAsString ) throws XmlException {
          // Parses the complete string as one document. Malformed XML ends in XmlException.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SmallIconDocument.type, null ); }
        
        public static SmallIconDocument parse( String xmlAsString, XmlOptions options ) throws XmlException {
          // String parse with the caller's options forwarded unchanged.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SmallIconDocument.type, options ); }
            
        /** @param file the file from which to load an xml document */
        public static SmallIconDocument parse( File file ) throws XmlException, IOException {
          // The loader reads the file itself, hence IOException in addition to XmlException.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( file, SmallIconDocument.type, null ); }
        
        public static SmallIconDocument parse( File file, XmlOptions options ) throws XmlException, IOException {
          // File parse with caller-supplied options.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( file, SmallIconDocument.type, options ); }
        
        public static SmallIconDocument parse( URL u ) throws XmlException, IOException {
          // The URL is opened and read by the loader, so connection or read failures appear as
          // IOException.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( u, SmallIconDocument.type, null ); }
        
        public static SmallIconDocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
          // URL parse with the caller's options.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( u, SmallIconDocument.type, options ); }
        
        public static SmallIconDocument parse( InputStream is ) throws XmlException, IOException {
          // Bytes are decoded by the parser, so the encoding comes from the XML content rather
          // than from this call.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( is, SmallIconDocument.type, null ); }
        
        public static SmallIconDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
          // Byte-stream parse with caller-supplied options.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( is, SmallIconDocument.type, options ); }
        
        public static SmallIconDocument parse( Reader r ) throws XmlException, IOException {
          // Characters arrive already decoded, so a declared encoding in the XML has no effect on
          // how they are read.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( r, SmallIconDocument.type, null ); }
        
        public static SmallIconDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
          // Character-stream parse with the caller's options.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( r, SmallIconDocument.type, options ); }
        
        public static SmallIconDocument parse( XMLStreamReader sr ) throws XmlException {
          // Reads StAX events instead of text, and declares no IOException.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( sr, SmallIconDocument.type, null ); }
        
        public static SmallIconDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          // StAX parse with caller-supplied options.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( sr, SmallIconDocument.type, options ); }
        
        public static SmallIconDocument parse( Node node ) throws XmlException {
          // Takes its input from an existing DOM node rather than serialised XML.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( node, SmallIconDocument.type, null ); }
        
        public static SmallIconDocument parse( Node node, XmlOptions options ) throws XmlException {
          // DOM-node parse with the caller's options passed through.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( node, SmallIconDocument.type, options ); }
        
        public static SmallIconDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          // Takes input from the XmlBeans event stream type, which can fail with
          // XMLStreamException as well as XmlException.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( xis, SmallIconDocument.type, null ); }
        
        public static SmallIconDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          // Event-stream parse with caller-supplied options.
          return (SmallIconDocument) XmlBeans.getContextTypeLoader().parse( xis, SmallIconDocument.type, options ); }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          // Returns a wrapper that checks the incoming events against the small-icon document
          // type, without building a document.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SmallIconDocument.type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          // Validating wrapper that applies the caller's options to the check.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SmallIconDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Text content comes from the XmlString base type. This interface adds only the optional id
     * attribute, with a get, set, typed form, presence test and removal.
     */
    public interface SmallIcon extends org.apache.xmlbeans.XmlString
    {
        /**
         * Resolves the element type's handle within the same type system as the document type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SmallIcon.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("smallicon6e8delemtype");
        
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
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static SmallIconDocument.SmallIcon newInstance() {
              // Offers creation without parsing. The new element stands alone until it is handed
              // to setSmallIcon on a document.
              return (SmallIconDocument.SmallIcon) XmlBeans.getContextTypeLoader().newInstance( SmallIconDocument.SmallIcon.type, null ); }
            
            public static SmallIconDocument.SmallIcon newInstance( XmlOptions options ) {
              // Standalone element creation with the caller's options instead of the defaults.
              return (SmallIconDocument.SmallIcon) XmlBeans.getContextTypeLoader().newInstance( SmallIconDocument.SmallIcon.type, options ); }
            
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
