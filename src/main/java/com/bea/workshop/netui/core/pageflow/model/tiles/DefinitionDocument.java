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
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Java type: com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument
 */
public interface DefinitionDocument extends XmlObject
{
    /**
     * Resolved once, when this interface is first initialized. The class loader that defined this
     * interface is used to find the schema type system by name, so the lookup follows where these
     * classes were loaded from, not the thread's context loader. The string passed to classForName
     * must stay the exact binary name of this interface, or moving or renaming it breaks the
     * lookup. If that class cannot be loaded, NoClassDefFoundError escapes from initialization,
     * and later uses of the interface fail as well.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( ( DefinitionDocumentHelper.definitionDocumentClass == null
            ? ( DefinitionDocumentHelper.definitionDocumentClass = DefinitionDocumentHelper.classForName( "com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument" ) )
            : DefinitionDocumentHelper.definitionDocumentClass ).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23" )
            .resolveHandle( "definitionba8cdoctype" );

    /**
     * Type of the root "definition" element. Icon, display-name and description appear at most
     * once and can be unset. Put and put-list repeat and are reached by index. "name" is the only
     * attribute here with no isSet or unset method, so callers cannot test for it or remove it
     * through this interface.
     */
    public interface Definition extends XmlObject
    {
        /**
         * Same lookup as the document type. The binary name of a nested interface uses '$', and
         * writing '.' makes Class.forName fail with NoClassDefFoundError.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( ( DefinitionDocumentHelper.definitionClass == null
                ? ( DefinitionDocumentHelper.definitionClass = DefinitionDocumentHelper.classForName( "com.bea.workshop.netui.core.pageflow.model.tiles.DefinitionDocument$Definition" ) )
                : DefinitionDocumentHelper.definitionClass ).getClassLoader(), "schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23" )
                .resolveHandle( "definitionc70delemtype" );

        /**
         * Gets the "icon" element
         */
        IconDocument.Icon getIcon();
        
        /**
         * True if has "icon" element
         */
        boolean isSetIcon();
        
        /**
         * Sets the "icon" element
         */
        void setIcon( IconDocument.Icon icon );
        
        /**
         * Appends and returns a new empty "icon" element
         */
        IconDocument.Icon addNewIcon();
        
        /**
         * Unsets the "icon" element
         */
        void unsetIcon();
        
        /**
         * Gets the "display-name" element
         */
        DisplayNameDocument.DisplayName getDisplayName();
        
        /**
         * True if has "display-name" element
         */
        boolean isSetDisplayName();
        
        /**
         * Sets the "display-name" element
         */
        void setDisplayName( DisplayNameDocument.DisplayName displayName );
        
        /**
         * Appends and returns a new empty "display-name" element
         */
        DisplayNameDocument.DisplayName addNewDisplayName();
        
        /**
         * Unsets the "display-name" element
         */
        void unsetDisplayName();
        
        /**
         * Gets the "description" element
         */
        DescriptionDocument.Description getDescription();
        
        /**
         * True if has "description" element
         */
        boolean isSetDescription();
        
        /**
         * Sets the "description" element
         */
        void setDescription( DescriptionDocument.Description description );
        
        /**
         * Appends and returns a new empty "description" element
         */
        DescriptionDocument.Description addNewDescription();
        
        /**
         * Unsets the "description" element
         */
        void unsetDescription();
        
        /**
         * Gets array of all "put" elements
         */
        PutDocument.Put[] getPutArray();
        
        /**
         * Gets ith "put" element
         */
        PutDocument.Put getPutArray( int i );
        
        /**
         * Returns number of "put" element
         */
        int sizeOfPutArray();
        
        /**
         * Sets array of all "put" element
         */
        void setPutArray( PutDocument.Put[] puts );
        
        /**
         * Sets ith "put" element
         */
        void setPutArray( int i, PutDocument.Put put );
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "put" element
         */
        PutDocument.Put insertNewPut( int i );
        
        /**
         * Appends and returns a new empty value (as xml) as the last "put" element
         */
        PutDocument.Put addNewPut();
        
        /**
         * Removes the ith "put" element
         */
        void removePut( int i );
        
        /**
         * Gets array of all "put-list" elements
         */
        PutListDocument.PutList[] getPutListArray();
        
        /**
         * Gets ith "put-list" element
         */
        PutListDocument.PutList getPutListArray( int i );
        
        /**
         * Returns number of "put-list" element
         */
        int sizeOfPutListArray();
        
        /**
         * Sets array of all "put-list" element
         */
        void setPutListArray( PutListDocument.PutList[] putLists );
        
        /**
         * Sets ith "put-list" element
         */
        void setPutListArray( int i, PutListDocument.PutList putList );
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "put-list" element
         */
        PutListDocument.PutList insertNewPutList( int i );
        
        /**
         * Appends and returns a new empty value (as xml) as the last "put-list" element
         */
        PutListDocument.PutList addNewPutList();
        
        /**
         * Removes the ith "put-list" element
         */
        void removePutList( int i );
        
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
         * Gets the "controllerClass" attribute
         */
        java.lang.String getControllerClass();
        
        /**
         * Gets (as xml) the "controllerClass" attribute
         */
        org.apache.xmlbeans.XmlString xgetControllerClass();
        
        /**
         * True if has "controllerClass" attribute
         */
        boolean isSetControllerClass();
        
        /**
         * Sets the "controllerClass" attribute
         */
        void setControllerClass( java.lang.String controllerClass );
        
        /**
         * Sets (as xml) the "controllerClass" attribute
         */
        void xsetControllerClass( org.apache.xmlbeans.XmlString controllerClass );
        
        /**
         * Unsets the "controllerClass" attribute
         */
        void unsetControllerClass();
        
        /**
         * Gets the "controllerUrl" attribute
         */
        java.lang.String getControllerUrl();
        
        /**
         * Gets (as xml) the "controllerUrl" attribute
         */
        org.apache.xmlbeans.XmlString xgetControllerUrl();
        
        /**
         * True if has "controllerUrl" attribute
         */
        boolean isSetControllerUrl();
        
        /**
         * Sets the "controllerUrl" attribute
         */
        void setControllerUrl( java.lang.String controllerUrl );
        
        /**
         * Sets (as xml) the "controllerUrl" attribute
         */
        void xsetControllerUrl( org.apache.xmlbeans.XmlString controllerUrl );
        
        /**
         * Unsets the "controllerUrl" attribute
         */
        void unsetControllerUrl();
        
        /**
         * Gets the "extends" attribute
         */
        java.lang.String getExtends();
        
        /**
         * Gets (as xml) the "extends" attribute
         */
        org.apache.xmlbeans.XmlString xgetExtends();
        
        /**
         * True if has "extends" attribute
         */
        boolean isSetExtends();
        
        /**
         * Sets the "extends" attribute
         */
        void setExtends( java.lang.String extendsValue );
        
        /**
         * Sets (as xml) the "extends" attribute
         */
        void xsetExtends( org.apache.xmlbeans.XmlString extendsValue );
        
        /**
         * Unsets the "extends" attribute
         */
        void unsetExtends();
        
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
        void setName( java.lang.String name );
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName( org.apache.xmlbeans.XmlString name );
        
        /**
         * Gets the "page" attribute
         */
        java.lang.String getPage();
        
        /**
         * Gets (as xml) the "page" attribute
         */
        org.apache.xmlbeans.XmlString xgetPage();
        
        /**
         * True if has "page" attribute
         */
        boolean isSetPage();
        
        /**
         * Sets the "page" attribute
         */
        void setPage( java.lang.String page );
        
        /**
         * Sets (as xml) the "page" attribute
         */
        void xsetPage( org.apache.xmlbeans.XmlString page );
        
        /**
         * Unsets the "page" attribute
         */
        void unsetPage();
        
        /**
         * Gets the "path" attribute
         */
        java.lang.String getPath();
        
        /**
         * Gets (as xml) the "path" attribute
         */
        org.apache.xmlbeans.XmlString xgetPath();
        
        /**
         * True if has "path" attribute
         */
        boolean isSetPath();
        
        /**
         * Sets the "path" attribute
         */
        void setPath( java.lang.String path );
        
        /**
         * Sets (as xml) the "path" attribute
         */
        void xsetPath( org.apache.xmlbeans.XmlString path );
        
        /**
         * Unsets the "path" attribute
         */
        void unsetPath();
        
        /**
         * Gets the "role" attribute
         */
        java.lang.String getRole();
        
        /**
         * Gets (as xml) the "role" attribute
         */
        org.apache.xmlbeans.XmlString xgetRole();
        
        /**
         * True if has "role" attribute
         */
        boolean isSetRole();
        
        /**
         * Sets the "role" attribute
         */
        void setRole( java.lang.String role );
        
        /**
         * Sets (as xml) the "role" attribute
         */
        void xsetRole( org.apache.xmlbeans.XmlString role );
        
        /**
         * Unsets the "role" attribute
         */
        void unsetRole();
        
        /**
         * Gets the "template" attribute
         */
        java.lang.String getTemplate();
        
        /**
         * Gets (as xml) the "template" attribute
         */
        org.apache.xmlbeans.XmlString xgetTemplate();
        
        /**
         * True if has "template" attribute
         */
        boolean isSetTemplate();
        
        /**
         * Sets the "template" attribute
         */
        void setTemplate( java.lang.String template );
        
        /**
         * Sets (as xml) the "template" attribute
         */
        void xsetTemplate( org.apache.xmlbeans.XmlString template );
        
        /**
         * Unsets the "template" attribute
         */
        void unsetTemplate();
        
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
            public static DefinitionDocument.Definition newInstance() {
              // Builds a standalone element instance through the context type loader, which
              // follows the calling thread's context class loader. That loader can differ from the
              // one used to resolve the type. Null options means the library defaults.
              return (DefinitionDocument.Definition) XmlBeans.getContextTypeLoader().newInstance( DefinitionDocument.Definition.type, null );
            }
            
            /**
             * A non-namespace based factory for creating documents
             * from the current context's TypeLoader.
             */
            public static DefinitionDocument.Definition newInstance( XmlOptions options ) {
              // Same as above, with the caller's options handed to the loader.
              return (DefinitionDocument.Definition) XmlBeans.getContextTypeLoader().newInstance( DefinitionDocument.Definition.type, options );
            }
            
            /**
             * Static methods only; the private constructor prevents instances.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * Gets the "definition" element
     */
    DefinitionDocument.Definition getDefinition();
    
    /**
     * Sets the "definition" element
     */
    void setDefinition( DefinitionDocument.Definition definition );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "definition" element
     */
    DefinitionDocument.Definition addNewDefinition();
    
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
        public static DefinitionDocument newInstance() {
          // New document of this type with no definition element yet. Add one with
          // addNewDefinition or setDefinition.
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().newInstance( DefinitionDocument.type, null );
        }
        
        /**
         * A non-namespace based factory for creating documents
         * from the current context's TypeLoader.
         */
        public static DefinitionDocument newInstance( XmlOptions options ) {
          // Same as above, with the caller's options handed to the loader.
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().newInstance( DefinitionDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static DefinitionDocument parse( String xmlAsString ) throws XmlException {
          // The argument is XML text, not a file name. Malformed input comes back as XmlException.
          // The cast is needed because the loader returns XmlObject.
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DefinitionDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static DefinitionDocument parse( String xmlAsString, XmlOptions options ) throws XmlException {
          // Options go straight to the loader's parse call.
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DefinitionDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static DefinitionDocument parse( File file ) throws XmlException, IOException {
          // IOException covers failures reading the file; XmlException covers content that does
          // not parse.
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( file, DefinitionDocument.type, null );
        }
        
        public static DefinitionDocument parse( File file, XmlOptions options ) throws XmlException, IOException {
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( file, DefinitionDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static DefinitionDocument parse( URL u ) throws XmlException, IOException {
          // The loader opens and reads the URL itself, so network and access errors arrive as
          // IOException.
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( u, DefinitionDocument.type, null );
        }
        
        public static DefinitionDocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( u, DefinitionDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static DefinitionDocument parse( InputStream is ) throws XmlException, IOException {
          // The stream holds raw bytes, and the XML parser decodes them.
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( is, DefinitionDocument.type, null );
        }
        
        public static DefinitionDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( is, DefinitionDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static DefinitionDocument parse( Reader r ) throws XmlException, IOException {
          // With a Reader the characters are already decoded, so any encoding in the XML
          // declaration has no effect.
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( r, DefinitionDocument.type, null );
        }
        
        public static DefinitionDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( r, DefinitionDocument.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static DefinitionDocument parse( XMLStreamReader sr ) throws XmlException {
          // Reads from a standard javax.xml.stream reader. Only XmlException is declared, so
          // checked failures from the reader arrive wrapped in it.
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( sr, DefinitionDocument.type, null );
        }
        
        public static DefinitionDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( sr, DefinitionDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static DefinitionDocument parse( Node node ) throws XmlException {
          // Parses from an existing DOM node instead of text.
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( node, DefinitionDocument.type, null );
        }
        
        public static DefinitionDocument parse( Node node, XmlOptions options ) throws XmlException {
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( node, DefinitionDocument.type, options );
        }
        
        /**
         * XMLInputStream is the XMLBeans streaming interface, not javax.xml.stream. The
         * XMLStreamException declared here is the XMLBeans one imported above.
         */
        public static DefinitionDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( xis, DefinitionDocument.type, null );
        }
        
        public static DefinitionDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (DefinitionDocument) XmlBeans.getContextTypeLoader().parse( xis, DefinitionDocument.type, options );
        }
        
        /**
         * Returns a stream, not a document. It wraps the given stream so that reading through it
         * validates the events against this document type.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DefinitionDocument.type, null );
        }
        
        /**
         * Same as above, with the caller's options.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DefinitionDocument.type, options );
        }
        
        /**
         * Static methods only; the private constructor prevents instances.
         */
        private Factory() { } // No instance of this class allowed
    }
}
