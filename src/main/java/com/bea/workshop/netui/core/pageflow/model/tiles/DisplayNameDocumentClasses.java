package com.bea.workshop.netui.core.pageflow.model.tiles;

// Lazily loaded classes used to find the schema type system's class loader.
class DisplayNameDocumentClasses
{
    static Class displayNameDocumentClass;
    static Class displayNameClass;

    /**
     * Rethrows ClassNotFoundException as an Error, keeping the cause, so interface field
     * initializers can call this.
     */
    static Class classForName( String name )
    {
        try { return Class.forName( name ); }
        catch (ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e ); }
    }
}
