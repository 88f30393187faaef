package com.bea.workshop.netui.core.pageflow.model.tiles;

// Caches the class objects of the generated types and loads
// them by name on first use.
class ClassLookup
{
    static Class addDocumentClass;
    static Class addDocumentAddClass;
    static Class addDocumentAddDirectClass;
    static Class addDocumentAddTypeClass;
    
    static Class loadClass( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch (ClassNotFoundException e)
        {
            // Rethrows as an unchecked error, keeping the cause, so static field initializers can
            // call this.
            throw (NoClassDefFoundError) new NoClassDefFoundError( 
                ).initCause( e );
        }
    }
}
