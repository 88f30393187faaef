/*
 * Holds what is read for one form bean: its qualified type name, IType, bean properties,
 * validatable properties and optional message bundle. The package-private setters fill it during
 * reading, and merge folds in the structure of a base type.
 */
package com.bea.workshop.netui.core.formbean.structure;

import com.bea.workshop.common.model.structure.AbstractMergeableStructure;
import com.bea.workshop.netui.core.common.structure.MessageBundleStructure;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;

import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.core.IType;

public class FormBeanStructure extends AbstractMergeableStructure
{
    //
    // Fields
    //
    
    private String _fullyQualifiedType;
    private IType _IType;
    /**
     * Both lists start as immutable empty lists, so a structure whose setters were never called
     * reports no properties instead of null.
     */
    private List<FormBeanPropertyStructure> _properties = Collections.emptyList();
    private List<ValidatablePropertyStructure> _validatableProperties = Collections.emptyList();
    private MessageBundleStructure _messageBundle;
    
    //
    // Constructors
    //
    
    public FormBeanStructure(String fullyQualifiedType, IType type)
    {
        super(type, null);
        
        _fullyQualifiedType = fullyQualifiedType;
        _IType = type;
    }
    
    //
    // Accessors
    //
    
    public String getFullyQualifiedType()
    {
        return _fullyQualifiedType;
    }
    
    public IType getIType()
    {
    	return _IType;
    }
    
    void setProperties( List<FormBeanPropertyStructure> properties )
    {
        _properties = properties;
    }
    
    public List<FormBeanPropertyStructure> getProperties()
    {
        return _properties;
    }
    
    void setValidatableProperties( List<ValidatablePropertyStructure> properties )
    {
        _validatableProperties = properties;
    }
    
    public List<ValidatablePropertyStructure> getValidatableProperties()
    {
        return _validatableProperties;
    }
    
    void setMessageBundle( MessageBundleStructure struct )
    {
        _messageBundle = struct;
    }
    
    public MessageBundleStructure getMessageBundle()
    {
        return _messageBundle;
    }

    //
    // Methods
    //
    
    public void merge( AbstractMergeableStructure other )
    {
        // check that the incoming other struct is of the same type
        assert other instanceof FormBeanStructure;

        // Only a FormBeanStructure may be passed; with assertions off any other type fails at this
        // cast.
        FormBeanStructure base = (FormBeanStructure) other;

        // This bundle is taken from the base only when this structure has none, and is then marked
        // inherited; when both have one, this structure's bundle is marked as overriding and the
        // base's is not used.
        if( _messageBundle == null )
        {
            _messageBundle = base.getMessageBundle();
            
            if (_messageBundle != null)
                _messageBundle.setInherited();
        }
        else if( base.getMessageBundle() != null )
            _messageBundle.setOverriding(true);
        
        // Both property lists are combined by the inherited list merge helper.
        merge(_properties, base.getProperties());
        merge(_validatableProperties, base.getValidatableProperties());
    }
}
