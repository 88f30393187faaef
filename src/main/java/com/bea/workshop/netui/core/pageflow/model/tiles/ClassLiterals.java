package com.bea.workshop.netui.core.pageflow.model.tiles;

/**
 * Lazily resolved class references used to locate the schema type system.
 */
class ClassLiterals
{
    static Class tilesDefinitionsClass;
    static Class documentClass;

    /**
     * Turns a missing class into NoClassDefFoundError, keeping the lookup failure as its cause.
     */
    static Class loadClass(final String className) { try { return Class.forName(className); } catch (final ClassNotFoundException classnotfoundexception) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception); } }
}
