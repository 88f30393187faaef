package com.bea.workshop.netui.core.pageflow.model.tiles;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * A document containing one "put" element.
 *
 * This is an XML document type.
 */
public interface PutDocument extends XmlObject
{
    /**
     * The type system is looked up through the class loader that loaded this interface, but the
     * Factory methods below go through the thread's context type loader. Both must see the same
     * compiled schema, or parsed objects may not be castable to these interfaces. The system name
     * and the handle must match that compiled schema exactly.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(PutDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("putabf6doctype");
    
    /**
     * Gets the "put" element
     */
    com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put getPut();
    
    /**
     * Sets the "put" element
     */
    void setPut(com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put put);
    
    /**
     * Appends and returns a new empty "put" element
     */
    com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put addNewPut();
    
    /**
     * An XML "put" element.
     *
     * This is a complex type.
     */
    public interface Put extends XmlString
    {
        /**
         * Put extends XmlString, so the element carries text content alongside its attributes;
         * that text is read and written through the XmlString value methods. Of the attributes,
         * only "name" has no isSet or unset method, so it cannot be removed through this
         * interface. The "id" attribute is an xs:ID, so its value must be unique within the
         * document.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(Put.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("putd341elemtype");
        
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
         * Gets the "content" attribute
         */
        java.lang.String getContent();
        
        /**
         * Gets (as xml) the "content" attribute
         */
        org.apache.xmlbeans.XmlString xgetContent();
        
        /**
         * True if has "content" attribute
         */
        boolean isSetContent();
        
        /**
         * Sets the "content" attribute
         */
        void setContent(java.lang.String content);
        
        /**
         * Sets (as xml) the "content" attribute
         */
        void xsetContent(org.apache.xmlbeans.XmlString content);
        
        /**
         * Unsets the "content" attribute
         */
        void unsetContent();
        
        /**
         * Gets the "direct" attribute
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct.Enum getDirect();
        
        /**
         * Gets (as xml) the "direct" attribute
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct xgetDirect();
        
        /**
         * True if has "direct" attribute
         */
        boolean isSetDirect();
        
        /**
         * Sets the "direct" attribute
         */
        void setDirect(com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct.Enum direct);
        
        /**
         * Sets (as xml) the "direct" attribute
         */
        void xsetDirect(com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct direct);
        
        /**
         * Unsets the "direct" attribute
         */
        void unsetDirect();
        
        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" attribute
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
        /**
         * Gets the "type" attribute
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type.Enum getType();
        
        /**
         * Gets (as xml) the "type" attribute
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type xgetType();
        
        /**
         * True if has "type" attribute
         */
        boolean isSetType();
        
        /**
         * Sets the "type" attribute
         */
        void setType(com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type.Enum type);
        
        /**
         * Sets (as xml) the "type" attribute
         */
        void xsetType(com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type type);
        
        /**
         * Unsets the "type" attribute
         */
        void unsetType();
        
        /**
         * Gets the "value" attribute
         */
        java.lang.String getValue();
        
        /**
         * Gets (as xml) the "value" attribute
         */
        org.apache.xmlbeans.XmlString xgetValue();
        
        /**
         * True if has "value" attribute
         */
        boolean isSetValue();
        
        /**
         * Sets the "value" attribute
         */
        void setValue(java.lang.String value);
        
        /**
         * Sets (as xml) the "value" attribute
         */
        void xsetValue(org.apache.xmlbeans.XmlString value);
        
        /**
         * Unsets the "value" attribute
         */
        void unsetValue();
        
        /**
         * A factory class with static methods for creating
         * instances of this type.
         */
        
        public static final class Factory
        {
            /**
             * The result belongs to no document. Calling addNewPut on a PutDocument creates a Put
             * already in place.
             */
            public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put newInstance() {
              return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.type, null );
            }
            
            public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put newInstance(XmlOptions options) {
              return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML "direct" attribute.
         *
         * This is an atomic type that is a restriction of a string type.
         */
        public interface Direct extends XmlString
        {
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(Direct.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("directaccaattrtype");
            
            /**
             * enumValue returns the shared Enum instance for the current text, and set writes the
             * given enumeration value. Both work on the same instances that TRUE and FALSE refer
             * to.
             */
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();
            void set(org.apache.xmlbeans.StringEnumAbstractBase e);
            
            /**
             * These call Enum.forString, which reads Enum.table, so they hold the table's own
             * instances. A string that is missing from the table would leave the constant null.
             */
            static final Enum TRUE = Enum.forString("true");
            static final Enum FALSE = Enum.forString("false");
            
            /**
             * Compile-time constant copies of the Enum numbers, usable as case labels when
             * switching on enumValue().intValue().
             */
            static final int INT_TRUE = Enum.INT_TRUE;
            static final int INT_FALSE = Enum.INT_FALSE;
            
            /**
             * Enumeration value class for com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument$Put$Direct.
             * These enumeration values are used to identify individual values
             * in an enumeration and are modeled after JDK's enum type.
             */
            public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString(java.lang.String s)
                    { return (Enum)table.forString(s); }
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt(int i)
                    { return (Enum)table.forInt(i); }
                
                /**
                 * Private so that the only instances are the ones built in the table below.
                 * readResolve and == comparisons depend on that.
                 */
                private Enum(java.lang.String s, int i)
                    { super(s, i); }
                
                /**
                 * Numbering starts at 1, so 0 never names a value. forInt and the INT_ copies in
                 * Direct rely on these numbers, not on the array order in the table.
                 */
                static final int INT_TRUE = 1;
                static final int INT_FALSE = 2;
                
                /**
                 * The table maps in both directions. forString matches the exact, case-sensitive
                 * text and forInt matches the number, e.g. forString("true") gives TRUE and
                 * forInt(2) gives FALSE. Any other input, such as "TRUE", "yes" or 0, yields null.
                 */
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                      new Enum("true", INT_TRUE),
                      new Enum("false", INT_FALSE),
                    }
                );
                /**
                 * Fixed so that values serialized earlier still deserialize; changing it breaks
                 * reading them back.
                 */
                private static final long serialVersionUID = 1L;
                /**
                 * Deserialization would otherwise create a second object for the same constant.
                 * Mapping back through forInt keeps each value a single shared instance, so
                 * comparing with == against TRUE or FALSE still works after a serialization round
                 * trip.
                 */
                private java.lang.Object readResolve() { return forInt(intValue()); } 
            }
            
            /**
             * A factory class with static methods for creating
             * instances of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Converts obj into a value of this attribute type through the schema type itself,
                 * not through the context type loader.
                 */
                public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct newValue(java.lang.Object obj) {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct) type.newValue( obj ); }
                
                /**
                 * The value belongs to no element; it still has to be set on a Put through
                 * xsetDirect.
                 */
                public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct newInstance() {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct.type, null );
                }
                
                /**
                 * A null options argument, as in the overload above, means the loader's defaults.
                 */
                public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct newInstance(XmlOptions options) {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Direct.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML "type" attribute.
         *
         * This is an atomic type that is a restriction of a string type.
         */
        public interface Type extends XmlString
        {
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(Type.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("typec59battrtype");
            
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();
            void set(org.apache.xmlbeans.StringEnumAbstractBase e);
            
            /**
             * Looked up from Enum.table, so each constant is the same object that forString and
             * forInt return.
             */
            static final Enum STRING = Enum.forString("string");
            static final Enum PAGE = Enum.forString("page");
            static final Enum TEMPLATE = Enum.forString("template");
            static final Enum DEFINITION = Enum.forString("definition");
            
            /**
             * Constant copies usable as case labels when switching on enumValue().intValue().
             */
            static final int INT_STRING = Enum.INT_STRING;
            static final int INT_PAGE = Enum.INT_PAGE;
            static final int INT_TEMPLATE = Enum.INT_TEMPLATE;
            static final int INT_DEFINITION = Enum.INT_DEFINITION;
            
            /**
             * Enumeration value class for com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument$Put$Type.
             * These enumeration values are used to identify individual values
             * in an enumeration and are modeled after JDK's enum type.
             */
            public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString(java.lang.String s)
                    { return (Enum)table.forString(s); }
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt(int i)
                    { return (Enum)table.forInt(i); }
                
                private Enum(java.lang.String s, int i)
                    { super(s, i); }
                
                static final int INT_STRING = 1;
                static final int INT_PAGE = 2;
                static final int INT_TEMPLATE = 3;
                static final int INT_DEFINITION = 4;
                
                /**
                 * Four values, numbered 1 to 4 in the order listed, e.g. forString("page") gives
                 * PAGE with intValue() 2, while forInt(5) or forString("Page") yields null.
                 */
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                      new Enum("string", INT_STRING),
                      new Enum("page", INT_PAGE),
                      new Enum("template", INT_TEMPLATE),
                      new Enum("definition", INT_DEFINITION),
                    }
                );
                private static final long serialVersionUID = 1L;
                /**
                 * Returns the single shared instance, so == and switch on intValue() keep working
                 * after deserialization.
                 */
                private java.lang.Object readResolve() { return forInt(intValue()); } 
            }
            
            /**
             * A factory class with static methods for creating
             * instances of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Converts obj into a value of this attribute type through the schema type.
                 */
                public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type newValue(java.lang.Object obj) {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type) type.newValue( obj ); }
                
                public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type newInstance() {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type.type, null );
                }
                
                public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type newInstance(XmlOptions options) {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.Put.Type.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
    }
    
    /**
     * A factory class with static methods for creating and parsing
     * instances of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new document holds no "put" element until setPut or addNewPut is called.
         */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument newInstance() {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, null ); }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument newInstance(XmlOptions options) {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The argument is XML text, not a file name or URL. Parsing does not validate against
          // the schema; call validate() on the result when that matters.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Options such as an error listener are passed through to the loader.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Unreadable files surface as IOException and malformed XML as XmlException.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( file, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( file, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( u, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( u, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // The encoding is taken from the bytes and the XML declaration. With a Reader, the
          // characters are already decoded.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( is, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( is, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( r, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( r, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( node, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( node, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, options ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream is XMLBeans' own stream type, not javax.xml.stream; the overloads above
          // take the standard StAX reader.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, null ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps xis so its events are checked against this document type as they are read,
          // instead of building the whole document first.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.workshop.netui.core.pageflow.model.tiles.PutDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
