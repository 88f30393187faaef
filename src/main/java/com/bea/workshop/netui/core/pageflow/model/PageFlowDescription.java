/*
 * Holds what is known about one page flow: its file, compilation unit, Java type and type
 * hierarchy, plus four flags (shared, nested, global, abstract) that PageFlowDescriber reads to
 * answer its queries. The class and its setters are package-private, so only code in this package
 * can create descriptions or change their flags. The file, unit, type and hierarchy are fixed once
 * constructed.
 */
package com.bea.workshop.netui.core.pageflow.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;

/**
 * The raw description object of a pageflow.
 * 
 */
class PageFlowDescription
{
    private IFile _file;
    private ICompilationUnit _icu;
    private IType _type;
    private ITypeHierarchy _hierarchy;
    
    private boolean _nested;
    private boolean _global;
    private boolean _abstract;
    private boolean _shared;
    
    /**
     * The boolean parameters come in the order shared, nested, global, abstract, which differs
     * from the field order. Swapping two of them still compiles, so callers must match this order.
     */
    PageFlowDescription(IFile file, ICompilationUnit icu, IType type, ITypeHierarchy hierarchy, 
        boolean shared, boolean nested, boolean global, boolean abs)
    {
        _file = file;
        _icu = icu;
        _hierarchy = hierarchy;
        _shared = shared;
        _nested = nested;
        _abstract = abs;
        _global = global;
        _type = type;
    }
    
    public IFile getFile()
    {
        return _file;
    }
    
    public ICompilationUnit getCompilationUnit()
    {
        return _icu;
    }
    
    public IType getType()
    {
        return _type;
    }
    
    public ITypeHierarchy getTypeHierarchy()
    {
        return _hierarchy;
    }
    
    
    public boolean isShared()
    {
        return _shared;
    }

    public boolean isNested()
    {
        return _nested;
    }
 
    public boolean isGlobal()
    {
        return _global;
    }
    
    public boolean isAbstract()
    {
        return _abstract;
    }
    
    final void setAbstract(boolean abs)
    {
        _abstract = abs;
    }
    
    final void setNested(boolean nested)
    {
        _nested = nested;
    }
    
    final void setGlobal(boolean global)
    {
        _global = global;
    }
    
    final void setShared(boolean shared)
    {
        _shared = shared;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[PageFlow: ");
        // Dereferences _file, so a description built with a null file throws NullPointerException
        // here; only the shared and nested flags are printed.
        sb.append(_file.getProjectRelativePath());
        sb.append(";shared=");
        sb.append(_shared);
        sb.append(";nested=");
        sb.append(_nested);
        sb.append("]");
        return sb.toString();
    }
}
