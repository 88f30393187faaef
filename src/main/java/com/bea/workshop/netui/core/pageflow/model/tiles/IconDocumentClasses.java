package com.bea.workshop.netui.core.pageflow.model.tiles;

// Lazily loaded classes used to find the schema type system's class loader.
class IconDocumentClasses
{
    static Class iconDocumentClass;
    static Class iconClass;

    /**
     * Converts the checked ClassNotFoundException to NoClassDefFoundError so interface
     * initializers can call it.
     */
    static Class classForName( String name )
    {
        try { return Class.forName( name ); }
        catch (ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e ); }
    }
}
