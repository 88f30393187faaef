/*
 * Supplies the two lazily set Class fields that BeanDocument's type initializers read, and a
 * lookup that turns a missing class into an unchecked error those initializers can propagate.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles;

/**
 * Caches the classes whose class loader locates the schema type system.
 */
class BeanDocumentClassLoader
{
    static java.lang.Class beanDocumentClass = null;
    static java.lang.Class beanClass = null;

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
