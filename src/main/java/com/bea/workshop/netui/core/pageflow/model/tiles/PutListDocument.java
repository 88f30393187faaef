package com.bea.workshop.netui.core.pageflow.model.tiles;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one "putList" element.
 *
 * This is an XML document type.
 */
public interface PutListDocument extends XmlObject
{
    /**
     * As with the other document types, the type system comes from this interface's class loader,
     * while the Factory uses the thread's context type loader. Both must see the same compiled
     * schema, and the system name and handle must match it exactly.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(PutListDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("putliste5b4doctype");
    
    /**
     * Gets the "putList" element
     */
    com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList getPutList();
    
    /**
     * Sets the "putList" element
     */
    void setPutList(com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList putList);
    
    /**
     * Appends and returns a new empty "putList" element
     */
    com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList addNewPutList();
    
    /**
     * An XML "putList" element.
     *
     * This is a complex type.
     */
    public interface PutList extends XmlObject
    {
        /**
         * PutList holds four kinds of child, add, item, bean and nested putList, so lists can nest
         * to any depth. Each kind is indexed on its own: getItemArray(0) is the first item even if
         * adds come before it, so these accessors don't show how the kinds interleave in the
         * document. Index arguments refer to positions within one kind only. The "id" attribute is
         * an xs:ID and must be unique within the document. "name" has no isSet or unset method and
         * cannot be removed here.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(PutList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23").resolveHandle("putlist833delemtype");
        
        /**
         * Gets array of all "add" elements
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add[] getAddArray();
        
        /**
         * Gets ith "add" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add getAddArray(int i);
        
        /**
         * Returns number of "add" element
         */
        int sizeOfAddArray();
        
        /**
         * Sets array of all "add" element
         */
        void setAddArray(com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add[] addArray);
        
        /**
         * Sets ith "add" element
         */
        void setAddArray(int i, com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add add);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "add" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add insertNewAdd(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "add" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.AddDocument.Add addNewAdd();
        
        /**
         * Removes the ith "add" element
         */
        void removeAdd(int i);
        
        /**
         * Gets array of all "item" elements
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.ItemDocument.Item[] getItemArray();
        
        /**
         * Gets ith "item" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.ItemDocument.Item getItemArray(int i);
        
        /**
         * Returns number of "item" element
         */
        int sizeOfItemArray();
        
        /**
         * Sets array of all "item" element
         */
        void setItemArray(com.bea.workshop.netui.core.pageflow.model.tiles.ItemDocument.Item[] itemArray);
        
        /**
         * Sets ith "item" element
         */
        void setItemArray(int i, com.bea.workshop.netui.core.pageflow.model.tiles.ItemDocument.Item item);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "item" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.ItemDocument.Item insertNewItem(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "item" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.ItemDocument.Item addNewItem();
        
        /**
         * Removes the ith "item" element
         */
        void removeItem(int i);
        
        /**
         * Gets array of all "bean" elements
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean[] getBeanArray();
        
        /**
         * Gets ith "bean" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean getBeanArray(int i);
        
        /**
         * Returns number of "bean" element
         */
        int sizeOfBeanArray();
        
        /**
         * Sets array of all "bean" element
         */
        void setBeanArray(com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean[] beanArray);
        
        /**
         * Sets ith "bean" element
         */
        void setBeanArray(int i, com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean bean);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "bean" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean insertNewBean(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "bean" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.BeanDocument.Bean addNewBean();
        
        /**
         * Removes the ith "bean" element
         */
        void removeBean(int i);
        
        /**
         * Gets array of all "putList" elements
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList[] getPutListArray();
        
        /**
         * Gets ith "putList" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList getPutListArray(int i);
        
        /**
         * Returns number of "putList" element
         */
        int sizeOfPutListArray();
        
        /**
         * Sets array of all "putList" element
         */
        void setPutListArray(com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList[] putListArray);
        
        /**
         * Sets ith "putList" element
         */
        void setPutListArray(int i, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList putList);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "putList" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList insertNewPutList(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "putList" element
         */
        com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList addNewPutList();
        
        /**
         * Removes the ith "putList" element
         */
        void removePutList(int i);
        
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
         * A factory class with static methods for creating
         * instances of this type.
         */
        
        public static final class Factory
        {
            /**
             * The result belongs to no document. Calling addNewPutList on a PutListDocument or on
             * another PutList creates one already in place.
             */
            public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList newInstance() {
              return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList.type, null );
            }
            
            /**
             * A null options argument, as in the overload above, means the loader's defaults.
             */
            public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList newInstance(XmlOptions options) {
              return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.PutList.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating and parsing
     * instances of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new document holds no "putList" element until setPutList or addNewPutList is called.
         */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument newInstance() {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, null ); }
        
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument newInstance(XmlOptions options) {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The argument is XML text, not a file name or URL. Parsing does not validate against
          // the schema; call validate() on the result when that matters.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Options such as an error listener are passed through to the loader.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Unreadable files surface as IOException and malformed XML as XmlException.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( file, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( file, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          // The URL is opened and read by the loader, so network or access failures surface as
          // IOException.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( u, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( u, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // The encoding is taken from the bytes and the XML declaration. With a Reader, as below,
          // the characters are already decoded.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( is, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( is, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( r, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( r, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Takes the standard javax.xml.stream reader. The XMLInputStream overloads further down
          // use XMLBeans' own stream type.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( sr, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(org.w3c.dom.Node node) throws XmlException {
          // The DOM node is read into a new XMLBeans document of this type.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( node, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( node, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, options ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream is XMLBeans' own stream type, and its stream errors surface as its own
          // XMLStreamException.
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, null ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps xis so its events are checked against this document type as they are read,
          // instead of building the whole document first.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.workshop.netui.core.pageflow.model.tiles.PutListDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
