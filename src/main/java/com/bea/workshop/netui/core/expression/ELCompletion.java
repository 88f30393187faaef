/*
 * Holds one bean property offered as an expression completion: its name, its type, the type that
 * declares it, whether that type is an array, and its JDT getter and setter. All values are set
 * once in the constructor and only read afterwards, and readability and writability come from
 * whether each method is present.
 */
package com.bea.workshop.netui.core.expression;

import org.eclipse.jdt.core.IMethod;

final class ELCompletion
        implements IELCompletion {

    private String _declaringSuperType = null;
    private String _propertyName = null;
    private String _propertyType = null;
    private boolean _arrayType = false;
    private IMethod _readMethod = null;
    private IMethod _writeMethod = null;

    /**
     * The declaring type, name and type must be non-null, which is checked only when assertions
     * are on; either method may be null.
     */
    ELCompletion(String declaringSuperType, String propertyName, String propertyType, boolean arrayType,
                 IMethod readMethod, IMethod writeMethod) {
        assert declaringSuperType != null : "Declaring super type was null.";
        assert propertyName != null : "Property name was null.";
        assert propertyType != null : "Property type was null.";

        _declaringSuperType = declaringSuperType;
        _propertyName = propertyName;
        _propertyType = propertyType;
        _arrayType = arrayType;
        _readMethod = readMethod;
        _writeMethod = writeMethod;
    }

    public String getDeclaringSuperType() {
        assert _declaringSuperType != null : "Declaring super type was null.";
        return _declaringSuperType;
    }

    public String getPropertyName() {
        assert _propertyName != null : "Property name was null.";
        return _propertyName;
    }

    public String getPropertyType() {
        assert _propertyType != null : "Property type was null.";
        return _propertyType;
    }

    public boolean isArrayType() {
        return _arrayType;
    }

    /**
     * A property with only a setter returns false here but true from isWriteable.
     */
    public boolean isReadable() {
        return _readMethod != null;
    }

    public boolean isWriteable() {
        return _writeMethod != null;
    }

    public IMethod getReadMethod() {
        return _readMethod;
    }

    public IMethod getWriteMethod() {
        return _writeMethod;
    }
}
