/*
 * Models a validatable bean entry on a controller, identified by its type, whose children are
 * validatable properties. Each update refreshes the type, and getChildUpdateSets pairs the current
 * property model objects with the structure's property structures, using ValidatableProperty's
 * factory with this bean as parent, so the shared updater can reconcile them. Edits find the
 * bean's annotation through the parent controller by type and write to it through
 * ValidatableBeanWriter or AbstractWriter inside a RequestRunner. The property list itself is read
 * from the model through ValidationRuleModelUtil rather than kept in a field.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.BaseModelUpdater;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.netui.core.common.model.IValidatableProperty;
import com.bea.workshop.netui.core.common.model.ValidationRuleModelUtil;
import com.bea.workshop.netui.core.common.structure.ValidatablePropertyStructure;
import com.bea.workshop.netui.core.common.structure.ValidationLocaleRulesStructure;
import com.bea.workshop.netui.core.common.structure.ValidationRuleStructure;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidatableBeanReader;
import com.bea.workshop.netui.core.pageflow.document.reader.ValidatablePropertyReader;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.ValidatableBeanWriter;
import com.bea.workshop.netui.core.pageflow.structure.internal.ValidatableBeanStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

final class ValidatableBean extends AbstractPageFlowModelObject< ValidatableBeanStructure > implements IValidatableBean
{

    ValidatableBean( PageFlowModel model, ValidatableBeanStructure struct, Controller parent )
    {
        super( model, parent );
        
        update( struct );
    }
    
    
    @Override
    protected final boolean isMatch(ValidatableBeanStructure struct)
    {
        // Matching uses the type alone, so two beans of the same type match the same structure.
        return ( getType().equals( struct.getType() ) );
    }

    
    @Override
    protected final void update(ValidatableBeanStructure struct)
    {
        super.update( struct );
        
        _type.setValue( struct.getType() );        
    }

    
    @Override
    protected List< ChildUpdateSet > getChildUpdateSets( ValidatableBeanStructure struct ) 
    {
        List< ValidatablePropertyStructure > vpStructs = struct.getValidatableProperties();
        
        // A null or empty property list yields no update sets.
        if ( vpStructs == null || vpStructs.isEmpty() )
        {
            return Collections.emptyList();
        }
        
        // The existing children are cast to ValidatableProperty so they line up with the
        // structures; new children are created with this bean as their parent.
        ChildUpdateSet valPropUpdateSet = new ChildUpdateSet( BaseModelUpdater.castToModelObjectList( getValidatableProperties(), ValidatableProperty.class ),
                                                               vpStructs,
                                                               ValidatableProperty.getFactory( this ) );
        
        // Capacity of one because validatable properties are the only kind of child.
        List< ChildUpdateSet > updateSets = new ArrayList< ChildUpdateSet >( 1 );
        
        updateSets.add( valPropUpdateSet );
        
        return updateSets;
    }


    @Override
    public NormalAnnotation getASTNode()
    {
        // Looks up the controller's type declaration for this bean; null means there is no
        // annotation to search.
        TypeDeclaration td = (( Controller ) getParent()).getASTNode( this );
    
        if ( td == null )
        {
            return null;
        }
        else
        {
            return ValidatableBeanReader.findValidatableBean( td, getType() );
        }        
    }

    
    
    /**
     * Finds the property's annotation nested inside this bean's annotation; null when the bean
     * annotation itself is missing.
     */
    public NormalAnnotation getValidatablePropertyArtifact( String propertyName )
    {
        NormalAnnotation ann = getASTNode();

        
        
        if ( ann == null )
        {
            return null;
        }
        else
        {
            return ValidatablePropertyReader.findValidatableProperty( ann, propertyName );
        }
    }
    
    
    public final String getType()
    {
        return (String)_type.getValue();
    }


    public final void requestSetType( String type )
    {
        _type.requestSetValue( type );
    }


    
    public List< IValidatableProperty > getValidatableProperties()
    {
        // Computed from the model on each call.
        return ValidationRuleModelUtil.getValidatablePropertiesFor( getModelInternal(), this );
    }


    
    public IValidatableProperty getValidatableProperty( String fieldName )
    {
        return ValidationRuleModelUtil.getValidatablePropertyFor( getModelInternal(), this, fieldName );
    }


    
    public void requestAddValidatableProperty( final String propertyName, 
                                               final String displayName,
                                               final String displayNameKey,
                                               final List< ValidationRuleStructure > rules,
                                               final List< ValidationLocaleRulesStructure > ruleSets )
    {
        // The parameters are final because the anonymous runner reads them.
        RequestRunner runner = new RequestRunner( getModelInternal() )
        {
            @Override
            protected void runRequest() throws ModelEditException 
            {
                try
                {
                    ValidatableBeanWriter.addValidatableProperty( getASTNode(), 
                                                                  propertyName, 
                                                                  displayName,
                                                                  displayNameKey, 
                                                                  rules, 
                                                                  ruleSets, 
                                                                  getModelInternal().getWriterContext() );
                }
                catch ( EditFailedException e )
                {
                    // The writer's EditFailedException is wrapped in the ModelEditException that
                    // runRequest declares.
                    throw new ModelEditException( e );
                }            
            }
        };
        
        // The status from runRequest is not returned, since this method is void.
        runRequest( runner );
    }
    
    
    public IStatus requestRemove()
    {
        RequestRunner runner = new RequestRunner( getModelInternal() )
        {
            @Override
            protected void runRequest() 
            {
                ASTNode elt = getASTNode();
                
                // When the annotation cannot be found, the request makes no change.
                if ( elt != null )
                {
                    AbstractWriter.removeElement( getASTNode(), getModelInternal().getWriterContext() );
                }       
            }
        };

        return runRequest( runner );
    }
    
    
    /**
     * Type attribute: a new type is written into the bean's annotation through
     * ValidatableBeanWriter.
     */
    private AbstractModelObject.Attribute _type = new AbstractModelObject.Attribute( this, PROP_Type )
    {
        @Override
        protected void updateArtifact( String value )
        {
            ValidatableBeanWriter.setType( getASTNode(), value, getModelInternal().getWriterContext() );            
        }
    };
    
        
    /**
     * The factory captures the parent controller so beans can be created from just a model and a
     * structure.
     */
    static final IModelObjectFactory< ValidatableBean, PageFlowModel, ValidatableBeanStructure > getFactory( final Controller parent )
    {
        return new IModelObjectFactory< ValidatableBean, PageFlowModel, ValidatableBeanStructure >()
        {
            public ValidatableBean create( PageFlowModel model, ValidatableBeanStructure struct )
            {
                return new ValidatableBean( model, struct, parent );
            }
        };
    }
    

}
