/*
 * Holds Class objects that DefinitionDocument and its nested Definition fill in on first use to
 * reach the class loader for their schema type system.
 */
package com.bea.workshop.netui.core.pageflow.model.tiles;

/**
 * Caches the class objects used to locate the schema type system.
 */
class DefinitionDocumentHelper
{

    static java.lang.Class definitionDocumentClass;

    static java.lang.Class definitionClass;

    static java.lang.Class classForName( java.lang.String s )
    {
        Class class1;
        try
        {
            class1 = Class.forName( s );
        }
        catch ( ClassNotFoundException classnotfoundexception )
        {
            // Wrapped in an unchecked error because the calling static field initializer cannot
            // throw checked exceptions; the original exception is kept as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( classnotfoundexception );
        }
        return class1;
    }
}
