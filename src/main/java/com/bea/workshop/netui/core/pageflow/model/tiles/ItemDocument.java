package com.bea.workshop.netui.core.pageflow.model.tiles;

/**
 * Document-level wrapper around a single "item" element. The element itself is Item below, which
 * carries text content plus the id, classtype, icon, link, tooltip and value attributes. Instances
 * come only from Factory, never from a constructor.
 */
public interface ItemDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once, when the interface is first initialized, through this interface's own class
     * loader. The type-system name and handle must match the schema type files packaged with these
     * classes, or the lookup fails. Every Factory method passes this type, so results are built as
     * ItemDocument.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ItemDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("item9f0cdoctype");
    
    /**
     * Gets the "item" element
     */
    Item getItem();
    
    /**
     * Sets the "item" element
     */
    void setItem(Item item);
    
    /**
     * Appends and returns a new empty "item" element
     */
    Item addNewItem();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document that has no item element yet, so call addNewItem before
         * reading fields. Null options means library defaults.
         */
        public static ItemDocument newInstance() {
          // getContextTypeLoader resolves through the current thread's context class loader, not
          // the loader used for the type field. Both loaders must see the same schema classes.
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ItemDocument.type, null );
        }
        
        public static ItemDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ItemDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ItemDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The result is cast to ItemDocument, so an object of another type fails with
          // ClassCastException rather than returning null. Malformed or mismatched XML is reported
          // as XmlException.
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ItemDocument.type, null );
        }
        
        public static ItemDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ItemDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ItemDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file, URL, stream and reader overloads also throw IOException for read failures,
          // kept apart from XmlException for content problems.
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ItemDocument.type, null );
        }
        
        public static ItemDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ItemDocument.type, options );
        }
        
        public static ItemDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ItemDocument.type, null );
        }
        
        public static ItemDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ItemDocument.type, options );
        }
        
        public static ItemDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ItemDocument.type, null );
        }
        
        public static ItemDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ItemDocument.type, options );
        }
        
        public static ItemDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ItemDocument.type, null );
        }
        
        public static ItemDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ItemDocument.type, options );
        }
        
        public static ItemDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ItemDocument.type, null );
        }
        
        public static ItemDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ItemDocument.type, options );
        }
        
        public static ItemDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ItemDocument.type, null );
        }
        
        public static ItemDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ItemDocument.type, options );
        }
        
        public static ItemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ItemDocument.type, null );
        }
        
        public static ItemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ItemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ItemDocument.type, options );
        }
        
        /**
         * Wraps the given stream so that its events are checked against ItemDocument's type as
         * they are read. It returns the wrapped stream, not a parsed document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ItemDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ItemDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML item element.
     *
     * This is a complex type.
     */
    public interface Item extends org.apache.xmlbeans.XmlString
    {
        /**
         * Item extends XmlString, so the element's text content is read and written through the
         * inherited string value, separately from the attributes. The id, classtype, icon and
         * tooltip attributes have isSet and unset accessors. The link and value attributes have
         * none, so through this interface they can only be read or replaced, never removed. The id
         * attribute is typed XmlID, so under XML Schema its value must be an NCName and unique
         * within the document when validated.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Item.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("item5c8delemtype");
        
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
         * True if has "classtype" attribute
         */
        boolean isSetClasstype();
        
        /**
         * Sets the "classtype" attribute
         */
        void setClasstype(java.lang.String classtype);
        
        /**
         * Sets (as xml) the "classtype" attribute
         */
        void xsetClasstype(org.apache.xmlbeans.XmlString classtype);
        
        /**
         * Unsets the "classtype" attribute
         */
        void unsetClasstype();
        
        /**
         * Gets the "icon" attribute
         */
        java.lang.String getIcon();
        
        /**
         * Gets (as xml) the "icon" attribute
         */
        org.apache.xmlbeans.XmlString xgetIcon();
        
        /**
         * True if has "icon" attribute
         */
        boolean isSetIcon();
        
        /**
         * Sets the "icon" attribute
         */
        void setIcon(java.lang.String icon);
        
        /**
         * Sets (as xml) the "icon" attribute
         */
        void xsetIcon(org.apache.xmlbeans.XmlString icon);
        
        /**
         * Unsets the "icon" attribute
         */
        void unsetIcon();
        
        /**
         * Gets the "link" attribute
         */
        java.lang.String getLink();
        
        /**
         * Gets (as xml) the "link" attribute
         */
        org.apache.xmlbeans.XmlString xgetLink();
        
        /**
         * Sets the "link" attribute
         */
        void setLink(java.lang.String link);
        
        /**
         * Sets (as xml) the "link" attribute
         */
        void xsetLink(org.apache.xmlbeans.XmlString link);
        
        /**
         * Gets the "tooltip" attribute
         */
        java.lang.String getTooltip();
        
        /**
         * Gets (as xml) the "tooltip" attribute
         */
        org.apache.xmlbeans.XmlString xgetTooltip();
        
        /**
         * True if has "tooltip" attribute
         */
        boolean isSetTooltip();
        
        /**
         * Sets the "tooltip" attribute
         */
        void setTooltip(java.lang.String tooltip);
        
        /**
         * Sets (as xml) the "tooltip" attribute
         */
        void xsetTooltip(org.apache.xmlbeans.XmlString tooltip);
        
        /**
         * Unsets the "tooltip" attribute
         */
        void unsetTooltip();
        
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
            /**
             * Item offers only newInstance, with no parse methods. To get a parsed item, use
             * ItemDocument.Factory.parse and then getItem. An Item created here belongs to no
             * ItemDocument, whereas addNewItem builds one in place inside a document.
             */
            public static Item newInstance() {
              return (Item) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( Item.type, null );
            }
            
            public static Item newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (Item) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( Item.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
