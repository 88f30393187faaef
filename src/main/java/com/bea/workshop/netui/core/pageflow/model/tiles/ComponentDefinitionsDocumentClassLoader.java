/*
 * Holds the two lazily set Class fields read by the ComponentDefinitionsDocument type
 * initializers. Its by-name lookup rethrows a missing class as an unchecked NoClassDefFoundError
 * that keeps the original cause.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles;

/**
 * Caches the classes whose class loader locates the schema type system.
 */
class ComponentDefinitionsDocumentClassLoader
{
    static java.lang.Class componentDefinitionsDocumentClass = null;
    static java.lang.Class componentDefinitionsClass = null;

    static java.lang.Class classForName( java.lang.String typeName )
    {
        try
        {
            return java.lang.Class.forName( typeName );
        }
        catch ( java.lang.ClassNotFoundException e )
        {
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause( e );
        }
    }
}
