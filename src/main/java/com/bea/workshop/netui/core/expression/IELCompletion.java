package com.bea.workshop.netui.core.expression;

import org.eclipse.jdt.core.IMethod;

/**
 * A completion candidate for an expression: a property's name, type, declaring supertype, read,
 * write and array flags, and its JDT accessor methods.
 */
public interface IELCompletion {
    public String getPropertyName();
    public String getPropertyType();
    public String getDeclaringSuperType();

    public boolean isReadable();
    public boolean isWriteable();
    public boolean isArrayType();
    
    public String toString();
    
    public IMethod getReadMethod();
    public IMethod getWriteMethod();
}
