/*
 * Records a validatable bean declared in a controller annotation, identified by its type, together
 * with its property rules. Marking the bean inherited also marks its properties. overrides treats
 * two beans with the same type as the same entry.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidatableBeanReader;

import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.NormalAnnotation;

/**
 * See <code>AbstractPageFlowStructure</code>
 */
public class ValidatableBeanStructure extends AbstractPageFlowStructure
        implements IValidatablePropertyStructureContainer
{
    String _type;
    /**
     * Null until setValidatableProperties is called; there is no empty default.
     */
    List<ValidatablePropertyStructure> _validatableProperties;


    public ValidatableBeanStructure( IType declaringType, NormalAnnotation annotation )
    {
        super( declaringType, annotation );
        _type = ValidatableBeanReader.getType( annotation );
    }


    public String getType()
    {
        return _type;
    }


    public List<ValidatablePropertyStructure> getValidatableProperties()
    {
        return _validatableProperties;
    }


    public void setValidatableProperties( List<ValidatablePropertyStructure> validatableProperties )
    {
        _validatableProperties = validatableProperties;
    }


    @Override
    public void setInherited()
    {
        // Only the properties present at this moment are marked, and a list set after this call
        // keeps its own flags, so properties should be set before the bean is marked inherited.
        super.setInherited();
        if ( _validatableProperties != null )
        {
            for ( ValidatablePropertyStructure vp : _validatableProperties )
                vp.setInherited();
        }
    }

    @Override
    public boolean overrides(AbstractStructure struct)
    {
        assert( struct instanceof ValidatableBeanStructure );
        ValidatableBeanStructure other = (ValidatableBeanStructure)struct;
        // Matching is by type alone, e.g. two beans that both declare the same type value count as
        // overriding each other.
        return ObjectUtil.areEqual( getType(), other.getType());
    }
}
