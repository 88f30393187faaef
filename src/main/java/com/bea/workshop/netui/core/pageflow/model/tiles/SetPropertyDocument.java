/*
 * Binds an XML document whose root is a set-property element, which carries an optional id
 * attribute plus property and value attributes. The static type field links the interfaces to a
 * schema type in a compiled type system. Each Factory method passes that type to the thread's
 * context type loader, which either builds an empty document or parses XML from a string, file,
 * URL, stream, reader, StAX reader or DOM node. Callers reach the element through getSetProperty,
 * or create it on a new document with addNewSetProperty, then read and write its attributes
 * through the SetProperty accessors.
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

public interface SetPropertyDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised. The type system is located through this
     * interface's class loader, and the handle picks the document type out of it. Every method in
     * Factory hands this object to the loader, so all of them depend on this lookup succeeding.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SetPropertyDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("setproperty8dd9doctype");
    
    /**
     * Gets the "set-property" element
     */
    SetPropertyDocument.SetProperty getSetProperty();
    
    /**
     * Sets the "set-property" element
     */
    void setSetProperty(SetPropertyDocument.SetProperty setProperty);
    
    /**
     * Appends and returns a new empty "set-property" element
     */
    SetPropertyDocument.SetProperty addNewSetProperty();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a document of this type with no content. Passing null options means the loader's
         * default options are used.
         */
        public static SetPropertyDocument newInstance() {
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().newInstance( SetPropertyDocument.type, null ); }
        
        /**
         * Same as the no-argument form, except the caller's options reach the loader instead of
         * the defaults.
         */
        public static SetPropertyDocument newInstance( XmlOptions options ) {
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().newInstance( SetPropertyDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static SetPropertyDocument parse( String xmlAsString ) throws XmlException {
          // Parses the whole string as one document with default options. Malformed XML is
          // reported as XmlException.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SetPropertyDocument.type, null ); }
        
        public static SetPropertyDocument parse( String xmlAsString, XmlOptions options ) throws XmlException {
          // Same string parse, with the caller's options passed through to the loader unchanged.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SetPropertyDocument.type, options ); }
            
        /** @param file the file from which to load an xml document */
        public static SetPropertyDocument parse( File file ) throws XmlException, IOException {
          // The loader opens and reads the file itself, which is why IOException is declared
          // alongside XmlException.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( file, SetPropertyDocument.type, null ); }
        
        public static SetPropertyDocument parse( File file, XmlOptions options ) throws XmlException, IOException {
          // File parse with caller-supplied options instead of the defaults.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( file, SetPropertyDocument.type, options ); }
        
        public static SetPropertyDocument parse( URL u ) throws XmlException, IOException {
          // The loader fetches the URL content itself, so failures to open or read it arrive as
          // IOException.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( u, SetPropertyDocument.type, null ); }
        
        public static SetPropertyDocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
          // URL parse with the caller's options forwarded unchanged.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( u, SetPropertyDocument.type, options ); }
        
        public static SetPropertyDocument parse( InputStream is ) throws XmlException, IOException {
          // The stream supplies raw bytes, so the character encoding is taken from the XML itself
          // rather than chosen here.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( is, SetPropertyDocument.type, null ); }
        
        public static SetPropertyDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
          // Byte-stream parse with caller-supplied options.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( is, SetPropertyDocument.type, options ); }
        
        public static SetPropertyDocument parse( Reader r ) throws XmlException, IOException {
          // A Reader supplies characters that are already decoded, so an encoding named in the XML
          // declaration does not change how the text is read.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( r, SetPropertyDocument.type, null ); }
        
        public static SetPropertyDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
          // Character-stream parse with the caller's options passed through.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( r, SetPropertyDocument.type, options ); }
        
        public static SetPropertyDocument parse( XMLStreamReader sr ) throws XmlException {
          // Binds from the events of a StAX reader rather than from serialised text. No
          // IOException is declared for this source.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( sr, SetPropertyDocument.type, null ); }
        
        public static SetPropertyDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          // StAX parse with caller-supplied options.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( sr, SetPropertyDocument.type, options ); }
        
        public static SetPropertyDocument parse( Node node ) throws XmlException {
          // Binds from an existing DOM node instead of serialised text.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( node, SetPropertyDocument.type, null ); }
        
        public static SetPropertyDocument parse( Node node, XmlOptions options ) throws XmlException {
          // DOM-node parse with the caller's options forwarded unchanged.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( node, SetPropertyDocument.type, options ); }
        
        public static SetPropertyDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          // Consumes the XmlBeans XMLInputStream event type, so stream failures surface as
          // XMLStreamException as well as XmlException.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( xis, SetPropertyDocument.type, null ); }
        
        public static SetPropertyDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          // Event-stream parse with caller-supplied options.
          return (SetPropertyDocument) XmlBeans.getContextTypeLoader().parse( xis, SetPropertyDocument.type, options ); }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          // Builds no document at all. It returns a wrapper around the given event stream that
          // checks the events against this document type as they pass through.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SetPropertyDocument.type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          // Validating wrapper that applies the caller's options to the check.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SetPropertyDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * The element type. The id attribute is optional and can be tested with isSetId and removed
     * with unsetId. The property and value attributes have only getters and setters, in
     * plain-string and typed forms, with no isSet or unset methods.
     */
    public interface SetProperty extends XmlObject
    {
        /**
         * Same type-system lookup as the document's type field, but resolves the handle of the
         * element type rather than the document type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SetProperty.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("setproperty16edelemtype");
        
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
         * Gets the "property" attribute
         */
        java.lang.String getProperty();
        
        /**
         * Gets (as xml) the "property" attribute
         */
        org.apache.xmlbeans.XmlString xgetProperty();
        
        /**
         * Sets the "property" attribute
         */
        void setProperty(java.lang.String property);
        
        /**
         * Sets (as xml) the "property" attribute
         */
        void xsetProperty(org.apache.xmlbeans.XmlString property);
        
        /**
         * Gets the "value" attribute
         */
        java.lang.String getValue();
        
        /**
         * Gets (as xml) the "value" attribute
         */
        org.apache.xmlbeans.XmlString xgetValue();
        
        /**
         * Sets the "value" attribute
         */
        void setValue(java.lang.String value);
        
        /**
         * Sets (as xml) the "value" attribute
         */
        void xsetValue(org.apache.xmlbeans.XmlString value);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static SetPropertyDocument.SetProperty newInstance() {
              // This factory offers creation only, with no parse methods. An element built here
              // stands alone until it is passed to setSetProperty on a document.
              return (SetPropertyDocument.SetProperty) XmlBeans.getContextTypeLoader().newInstance( SetPropertyDocument.SetProperty.type, null ); }
            
            public static SetPropertyDocument.SetProperty newInstance( XmlOptions options ) {
              // Standalone element creation with the caller's options instead of the defaults.
              return (SetPropertyDocument.SetProperty) XmlBeans.getContextTypeLoader().newInstance( SetPropertyDocument.SetProperty.type, options ); }
            
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
