package com.bea.workshop.netui.core.pageflow.model.tiles;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * A document containing one "add" element.
 *
 * This is a complex type.
 */
public interface AddDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized: the class is loaded by name on first use
     * and cached in ClassLookup, its class loader picks the named compiled type system, and the
     * handle selects this document type within it. A missing class surfaces as
     * NoClassDefFoundError.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader ((ClassLookup.addDocumentClass == null ? 
            (ClassLookup.addDocumentClass = ClassLookup.loadClass ("com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument")) : ClassLookup.addDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("add7188doctype");
    
    /**
     * Gets the "add" element
     */
    com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add getAdd();
    
    /**
     * Sets the "add" element
     */
    void setAdd(com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add add);
    
    /**
     * Appends and returns a new empty "add" element
     */
    com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add addNewAdd();
    
    /**
     * An XML "add" element.
     *
     * This is a complex type with simple content.
     */
    public interface Add extends XmlString
    {
        /**
         * Same lazy lookup for the element type, using the loader of the nested Add interface and
         * its own cache field.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader ((ClassLookup.addDocumentAddClass == null ? 
                (ClassLookup.addDocumentAddClass = ClassLookup.loadClass ("com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument$Add")) : ClassLookup.addDocumentAddClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("add68e5elemtype");
        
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
        com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct.Enum getDirect();
        
        /**
         * Gets (as xml) the "direct" attribute
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct xgetDirect();
        
        /**
         * True if has "direct" attribute
         */
        boolean isSetDirect();
        
        /**
         * Sets the "direct" attribute
         */
        void setDirect(com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct.Enum direct);
        
        /**
         * Sets (as xml) the "direct" attribute
         */
        void xsetDirect(com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct direct);
        
        /**
         * Unsets the "direct" attribute
         */
        void unsetDirect();
        
        /**
         * Gets the "type" attribute
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type.Enum getType();
        
        /**
         * Gets (as xml) the "type" attribute
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type xgetType();
        
        /**
         * True if has "type" attribute
         */
        boolean isSetType();
        
        /**
         * Sets the "type" attribute
         */
        void setType(com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type.Enum type);
        
        /**
         * Sets (as xml) the "type" attribute
         */
        void xsetType(com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type type);
        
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
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty, unattached Add value through the context type loader.
             */
            public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add newInstance() {
              return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.type, null );
            }
            
            /**
             * Null options in the overload above means library defaults.
             */
            public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add newInstance( XmlOptions options ) {
              return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML "direct" attribute.
         *
         * This is an atomic type that is a restriction of XmlString.
         */
        public interface Direct extends XmlString
        {
            /**
             * Type of the "direct" attribute; its values are limited to the two enum entries
             * below.
             */
            public static final SchemaType type = (SchemaType)
                XmlBeans.typeSystemForClassLoader ((ClassLookup.addDocumentAddDirectClass == null ? 
                    (ClassLookup.addDocumentAddDirectClass = ClassLookup.loadClass ("com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument$Add$Direct")) : ClassLookup.addDocumentAddDirectClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("direct426eattrtype");
            
            /**
             * For this type the returned value is one of the Enum singletons, so it can be
             * compared with ==.
             */
            public StringEnumAbstractBase enumValue();
            public void set(StringEnumAbstractBase e);
            
            /**
             * These constants call Enum.forString, which reads Enum.table, so the nested Enum
             * class is initialized first; forString returns null for any string not in the table.
             */
            static final Enum TRUE = Enum.forString("true");
            static final Enum FALSE = Enum.forString("false");
            /**
             * Mirror Enum's int codes so switches can use either; true is 1, false is 2.
             */
            static final int INT_TRUE = Enum.INT_TRUE;
            static final int INT_FALSE = Enum.INT_FALSE;
            
            /**
             * Enumeration value class for com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument$Add$Direct.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_TRUE
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constants defined within this
             * class for all the valid values.
             */
            static final class Enum extends StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString(String s)
                    { return (Enum)table.forString(s); }
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt(int i)
                    { return (Enum)table.forInt(i); }
                
                /**
                 * Private so the table entries stay the only instances, which is what makes ==
                 * comparison valid.
                 */
                private Enum(String s, int i)
                    { super(s, i); }
                
                static final int INT_TRUE = 1;
                static final int INT_FALSE = 2;
                
                /**
                 * Entries are found by string and by int, e.g. forString("false").intValue() is 2
                 * and forInt(1) is TRUE; codes outside 1 to 2 give null.
                 */
                public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                        new Enum("true", INT_TRUE),
                        new Enum("false", INT_FALSE),
                    }
                );
                private static final long serialVersionUID = 1L;
                /**
                 * Deserialization would otherwise produce a new object; mapping back through the
                 * int code returns the table singleton, so == comparison still holds.
                 */
                private java.lang.Object readResolve() { return forInt(intValue()); } 
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Builds a Direct value from obj through the schema type.
                 */
                public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct newValue(Object obj) {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct) type.newValue( obj ); }
                
                public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct newInstance() {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct.type, null );
                }
                
                public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct newInstance(XmlOptions options) {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Direct.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML "type" attribute.
         *
         * This is an atomic type that is a restriction of XmlString.
         */
        public interface Type extends XmlString
        {
            /**
             * Same lazy lookup for the "type" attribute type, in its own ClassLookup field.
             */
            public static final SchemaType type = (SchemaType)
                XmlBeans.typeSystemForClassLoader ((ClassLookup.addDocumentAddTypeClass == null ? 
                    (ClassLookup.addDocumentAddTypeClass = ClassLookup.loadClass ("com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument$Add$Type")) : ClassLookup.addDocumentAddTypeClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("type5b3fattrtype");
            
            public StringEnumAbstractBase enumValue();
            public void set(StringEnumAbstractBase e);
            
            /**
             * Four allowed values with codes in declaration order: string 1, page 2, template 3,
             * definition 4.
             */
            static final Enum STRING = Enum.forString("string");
            static final Enum PAGE = Enum.forString("page");
            static final Enum TEMPLATE = Enum.forString("template");
            static final Enum DEFINITION = Enum.forString("definition");
            static final int INT_STRING = Enum.INT_STRING;
            static final int INT_PAGE = Enum.INT_PAGE;
            static final int INT_TEMPLATE = Enum.INT_TEMPLATE;
            static final int INT_DEFINITION = Enum.INT_DEFINITION;
            
            /**
             * Enumeration value class for com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument$Add$Type.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_STRING
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constants defined within this
             * class for all the valid values.
             */
            static final class Enum extends StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString(String s)
                    { return (Enum)table.forString(s); }
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt(int i)
                    { return (Enum)table.forInt(i); }
                
                /**
                 * Private so the four table entries stay the only instances.
                 */
                private Enum(String s, int i)
                    { super(s, i); }
                
                /**
                 * Codes must stay distinct because forInt, switches and readResolve depend on
                 * them; changing one changes what a serialized value resolves to.
                 */
                static final int INT_STRING = 1;
                static final int INT_PAGE = 2;
                static final int INT_TEMPLATE = 3;
                static final int INT_DEFINITION = 4;
                
                /**
                 * e.g. forInt(3) is TEMPLATE and forString("page").intValue() is 2; forInt(0) or
                 * forInt(5) gives null.
                 */
                public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table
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
                 * Keeps deserialized values identical to the table singletons so == comparison
                 * keeps working.
                 */
                private java.lang.Object readResolve() { return forInt(intValue()); } 
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Builds a Type value from obj through the schema type.
                 */
                public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type newValue(Object obj) {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type) type.newValue( obj ); }
                
                public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type newInstance() {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type.type, null );
                }
                
                public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type newInstance(XmlOptions options) {
                  return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add.Type.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new document has no "add" element yet; use addNewAdd or setAdd to fill it.
         */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument newInstance() {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, null );
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument newInstance( XmlOptions options ) {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Every parse overload reads against the AddDocument type, with null options meaning
          // library defaults; malformed input raises XmlException.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, null);
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, options);
        }
        
        /** @param file the file from which to load an XML document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(java.io.File file) throws XmlException, IOException {
          // File, URL, stream and reader sources can also raise IOException while reading.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(file, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, null);
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(file, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, options);
        }
        
        /** @param u the URL from which to load an XML document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(java.net.URL u) throws XmlException, IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(u, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, null);
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(u, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, options);
        }
        
        /** @param is the InputStream from which to load an XML document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(java.io.InputStream is) throws XmlException, IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(is, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, null);
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(is, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, options);
        }
        
        /** @param r the Reader from which to load an XML document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(java.io.Reader r) throws XmlException, IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(r, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, null);
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(r, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, options);
        }
        
        /** @param sr the XMLStreamReader from which to load an XML document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(sr, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, null);
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(sr, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, options);
        }
        
        /** @param node the Node from which to load an XML document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(node, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, null);
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(node, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, options);
        }
        
        /**
         * Uses the XmlBeans XMLInputStream type, so its own XMLStreamException can also be raised.
         */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(xis, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, null);
        }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument) XmlBeans.getContextTypeLoader().parse(xis, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, options);
        }
        
        /**
         * Returns a wrapper that checks the stream against the AddDocument type as it is read,
         * instead of building a document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, null);
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.type, options);
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
