/*
 * Binds XML documents whose root is a large icon element to Java objects through the XmlBeans
 * runtime. The static type field ties the interface to a schema type, and every Factory method
 * hands that type to the context type loader, which builds or parses a document and returns it
 * cast to this interface. The nested LargeIcon type carries the element's text content, which it
 * inherits from XmlString, and an optional id attribute typed as an XML ID. Callers either parse
 * existing XML or call newInstance and then addNewLargeIcon to build a document before filling in
 * the text and id.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles;

/**
 * The document object stands for the whole XML document, so getLargeIcon returns its root element,
 * and the element's text and id live on that LargeIcon rather than here.
 */
public interface LargeIconDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialised, by looking up a handle in the schema
     * type system found through this interface's own class loader; a failure here surfaces on
     * first use of the interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LargeIconDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("largeiconf504doctype");
    
    /**
     * Gets the large icon element
     */
    LargeIcon getLargeIcon();
    
    /**
     * Sets the large icon element
     */
    void setLargeIcon(LargeIcon largeIcon);
    
    /**
     * Appends and returns a new empty large icon element
     */
    LargeIcon addNewLargeIcon();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static LargeIconDocument newInstance() {
          // Passing null options means the loader's defaults apply; the result holds no root
          // element until addNewLargeIcon or setLargeIcon is called.
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( LargeIconDocument.type, null );
        }
        
        public static LargeIconDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // The options are handed to the loader unchanged and control how the empty document is
          // created.
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( LargeIconDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static LargeIconDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as one XML document against this type; malformed XML raises
          // XmlException rather than returning null.
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, LargeIconDocument.type, null );
        }
        
        public static LargeIconDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, LargeIconDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static LargeIconDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Read failures on the file raise IOException, while problems in the XML content raise
          // XmlException.
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, LargeIconDocument.type, null );
        }
        
        public static LargeIconDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, LargeIconDocument.type, options );
        }
        
        public static LargeIconDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL itself, so network or access errors arrive as
          // IOException.
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, LargeIconDocument.type, null );
        }
        
        public static LargeIconDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, LargeIconDocument.type, options );
        }
        
        public static LargeIconDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The input is raw bytes, so the XML parser works out the character encoding from the
          // document itself, unlike the Reader overload, which receives characters that are
          // already decoded.
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, LargeIconDocument.type, null );
        }
        
        public static LargeIconDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, LargeIconDocument.type, options );
        }
        
        public static LargeIconDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The characters are taken as they are, and any encoding declaration in the XML cannot
          // change how they were decoded.
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, LargeIconDocument.type, null );
        }
        
        public static LargeIconDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, LargeIconDocument.type, options );
        }
        
        public static LargeIconDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from events pulled off a StAX reader, so this overload declares no
          // IOException.
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, LargeIconDocument.type, null );
        }
        
        public static LargeIconDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, LargeIconDocument.type, options );
        }
        
        public static LargeIconDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a DOM node that is already in memory, with no parsing of text
          // or bytes.
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, LargeIconDocument.type, null );
        }
        
        public static LargeIconDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, LargeIconDocument.type, options );
        }
        
        public static LargeIconDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes XmlBeans' own XMLInputStream event type, which is a different type from the StAX
          // reader used above and declares its own XMLStreamException.
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, LargeIconDocument.type, null );
        }
        
        public static LargeIconDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (LargeIconDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, LargeIconDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream that checks events against this type as they are read,
          // instead of building an object tree.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, LargeIconDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, LargeIconDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML large icon element.
     *
     * This is a complex type.
     */
    public interface LargeIcon extends org.apache.xmlbeans.XmlString
    {
        /**
         * Resolved the same way as the outer type field but with its own handle, so the element
         * type and the document type are separate schema types.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LargeIcon.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("largeicon8a0delemtype");
        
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
            public static LargeIcon newInstance() {
              // Creates a free-standing LargeIcon that is not part of any LargeIconDocument; to
              // place an element inside a document, use addNewLargeIcon or setLargeIcon on the
              // document.
              return (LargeIcon) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( LargeIcon.type, null );
            }
            
            public static LargeIcon newInstance(org.apache.xmlbeans.XmlOptions options) {
              // Same as the no-argument form, except that the caller's options are handed to the
              // loader in place of null.
              return (LargeIcon) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( LargeIcon.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
