/*
 * Describes one bean property of a form bean: its name, qualified type name, whether it is
 * read-only, and its getter, held either as a source MethodDeclaration or as a resolved
 * IMethodBinding.
 */
package com.bea.workshop.netui.core.formbean.structure;

import com.bea.workshop.common.model.structure.AbstractStructure;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;

public class FormBeanPropertyStructure extends AbstractStructure
{
    //
    // Fields
    //
    
    private String _name;
    private String _type;
    private boolean _readOnly;
    private MethodDeclaration _getter;
    private IMethodBinding _getterBinding;
       
    //
    // Constructors
    //
    
    FormBeanPropertyStructure(IType declaringType, 
            String name, 
            String type, 
            boolean readOnly, 
            MethodDeclaration getter)
    {
        // Source form: only _getter is set, so getGetterBinding returns null for such a structure.
        super(declaringType, getter);

        _name = name;
        _type = type;
        _readOnly = readOnly;
        _getter = getter;
    }
    
    FormBeanPropertyStructure(IType declaringType,
            String name,
            String type,
            boolean readOnly,
            IMethodBinding getter)
    {
        // Binding form: the superclass gets no node and only _getterBinding is set, so getGetter
        // returns null.
        super(declaringType, null);
        
        _name = name;
        _type = type;
        _readOnly = readOnly;
        _getterBinding = getter;
    }

    public FormBeanPropertyStructure(String name, String type, boolean readOnly)
    {
        // Builds a property with no declaring type and no getter of either kind.
        this(null, name, type, readOnly, (IMethodBinding) null);
    }

    //
    // Accessors
    //
    
    public String getName()
    {
        return _name;
    }
    
    public String getType()
    {
        return _type;
    }
    
    public boolean isReadOnly()
    {
        return _readOnly;
    }
    
    MethodDeclaration getGetter()
    {
        return _getter;
    }
    
    IMethodBinding getGetterBinding()
    {
        return _getterBinding;
    }
    
    //
    // AbstractStructure Methods
    //
    
    public boolean overrides( AbstractStructure other )
    {
        assert other instanceof FormBeanPropertyStructure;

        // Properties override each other by name alone, so a subclass property named name
        // overrides a base property of that name whatever their types; _name must be non-null.
        return _name.equals(((FormBeanPropertyStructure)other).getName());
    }
}
