/*
 * Models one shared flow reference declared on a controller, holding its name, type, raw type
 * attribute text and the resolved shared flow model. Each update refreshes these from the
 * structure and, unless the model is shallow, adjusts event-adapter listeners: it listens to the
 * non-synchronous form of the referenced model, and while no model resolves it listens for the raw
 * type text instead. dispose stops both kinds of listening. Name and type edits go through
 * attributes whose updateArtifact writes into the annotation that getASTNode finds by name in the
 * parent controller's type declaration.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.netui.core.pageflow.document.reader.SharedFlowReader;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.SharedFlowWriter;
import com.bea.workshop.netui.core.pageflow.structure.internal.SharedFlowReferenceStructure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Model object for shared flow reference objects in a page flow model.
 *
 */
public class SharedFlowReference extends ArtifactModel< SharedFlowReferenceStructure > implements ISharedFlowReference {


    /**
     * Supplies localized messages, such as the name-required error from name validation.
     */
    private static ResourceLoader _resourceLoader = new ResourceLoader( SharedFlowReference.class );

    
    /**
     * Resolved shared flow model, either synchronous or not; null when the structure resolves
     * none.
     */
    private IPageFlowModel _sharedFlowModel;
    /**
     * Raw type attribute text; type listening relies on it only while _sharedFlowModel is null.
     */
    private String _typeAttrValue;

    public SharedFlowReference( PageFlowModel model, SharedFlowReferenceStructure struct, AbstractPageFlowModelObject parent ) {

        super( model, parent );

        update( struct );
    }

    
    @Override
    protected void update( SharedFlowReferenceStructure struct )
    {
        super.update( struct );
        
        // Kept before being overwritten so the change test below can compare old and new text.
        String oldTypeAttrValue = _typeAttrValue;
        
        _name.setValue( struct.getName() );
        _type.setValue( struct.getType() ); 
        _typeAttrValue = struct.getTypeAttrValue();
        
        // Must be read before _sharedFlowModel is replaced, since it is derived from the current
        // field value.
        IPageFlowModel oldModel = getAsyncSharedFlowModel();        
        
        // The structure is asked for a model in the same synchronous mode as this page flow model.
        _sharedFlowModel = struct.getSharedFlowModel( getModel().isSynchronous() );

        IPageFlowModel asyncModel = getAsyncSharedFlowModel();

        // Shallow models do no listener bookkeeping at all.
        if ( !getModelInternal().isShallow() )
        {
            // model was changed -- start listening for it
            boolean modelChanged = oldModel != asyncModel;
            // ObjectUtil.areEqual is used so a null on either side compares without a separate
            // null check.
            boolean typeAttrValueChanged = !ObjectUtil.areEqual( oldTypeAttrValue, _typeAttrValue );
            
            // For example, moving from shared flow A to B stops listening to A and starts on B;
            // when the non-synchronous model is the same instance, no listener call is made.
            if ( modelChanged )
            {
                if ( oldModel != null )
                {
                    getModelInternal().getEventAdapter().stopListeningToSharedFlow( oldModel );
                }
                
                if ( asyncModel != null )
                {
                    getModelInternal().getEventAdapter().startListeningToSharedFlow( asyncModel );
                }
            }
            
            // Type listening is dropped when the text changed or when a model now resolves,
            // because the text matters only while no model exists.
            if ( typeAttrValueChanged || _sharedFlowModel != null )
            {
                // old type attr value is not used if model != null, so don't try to remove a listener if it doesn't exist
                if ( oldTypeAttrValue != null )
                {
                    getModelInternal().getEventAdapter().stopListeningForType( oldTypeAttrValue, getModel().getProject() );
                }
            }
            
            // For example, a first update with no model and type text "x" starts listening for
            // "x"; a later update that resolves a model stops listening for "x" and does not start
            // again.
            if ( _sharedFlowModel == null && _typeAttrValue != null )
            {
                getModelInternal().getEventAdapter().startListeningForType( _typeAttrValue, getModel().getProject());
            }
        }
    }

    
    private IPageFlowModel getAsyncSharedFlowModel()
    {
        // Null stays null, a non-synchronous model is returned as is, and a synchronous model is
        // mapped to the model PageFlowManager holds for the file of its artifact's compilation
        // unit.
        if ( _sharedFlowModel == null )
        {
            return null;
        }
        else if ( !_sharedFlowModel.isSynchronous() )
        {
            return _sharedFlowModel;
        }
        else
        {
            IType type = _sharedFlowModel.getArtifact();
            ICompilationUnit icu = type.getCompilationUnit();
            
            // The cast expects the compilation unit's resource to be a file.
            return PageFlowManager.getPageFlowModel( ( IFile ) icu.getResource() );
        }
    }
    
    
    @Override
    protected boolean isMatch( SharedFlowReferenceStructure struct )
    {
        // Matching is by name alone, so a structure with a different name never matches this
        // object.
        return getName().equals( struct.getName() );
    }
    
    
    
    @Override
    public NormalAnnotation getASTNode()
    {
        // The parent is expected to be a Controller; with no type declaration there is no
        // annotation to find.
        TypeDeclaration td = ((Controller) getParent()).getASTNode();
        
        if ( td == null )
        {
            return null;
        }
        else
        {
            return SharedFlowReader.findSharedFlowRef( td, getName() );
        }
    }
    

    
    public String getName() {

        return ( String )_name.getValue();
    }

    
    public void requestSetName( String name )
    {
        _name.requestSetValue( name );
    }
    

    
    public ValidationResult< String > validateName( String name )
    {
        return _name.validate( name );
    }
    

    public String getType() {

        return ( String )_type.getValue();
    }

    
    public void requestSetType( String type ) {
    
        _type.requestSetValue( type );    
    }

                
    public List< IAction > getActions() 
    {
        List< IAction > allActions = getModel().getActions();
        ArrayList< IAction > results = new ArrayList< IAction >();
        
        for ( IAction action : allActions )
        {
            // Compared by identity, so only actions tied to this very instance are collected; the
            // result is a new list, empty when none match.
            if ( action.getSharedFlowReference() == this )
            {
                results.add( action );
            }
        }
        
        return results;
    }
    

    
    public IPageFlowModel getSharedFlowModel()
    {
        return _sharedFlowModel;
    }
    
    
    public String getTypeAttributeValue()
    {
        return _typeAttrValue;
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


    
    @Override
    protected void dispose()
    {
        // Uses the same non-synchronous mapping as update, so it stops the same listener update
        // started.
        IPageFlowModel asyncModel = getAsyncSharedFlowModel();
        if ( asyncModel != null )
        {
            getModelInternal().getEventAdapter().stopListeningToSharedFlow( asyncModel );
        }
        
        _sharedFlowModel = null;
        
        // Type listening is stopped whenever type text is present.
        if ( _typeAttrValue != null )
        {
            getModelInternal().getEventAdapter().stopListeningForType( _typeAttrValue, getModel().getProject());
        }
        
        super.dispose();
    }
    
    
    
    
    /**
     * Name attribute: a new value is written into the reference's annotation, and validation
     * rejects an empty name.
     */
    private AbstractModelObject.Attribute _name = new AbstractModelObject.Attribute( this, PROP_Name ) 
    {

        @Override
        protected void updateArtifact( String value )
        {
            SharedFlowWriter.setName( getASTNode(), value, getModelInternal().getWriterContext() );
        }

        
        @Override
        public ValidationResult< String > validate( String value )
        {
            if ( StringUtil.isEmpty( value ) )
            {
                // An empty name is an error carrying the localized message; any other value is
                // accepted with no message.
                return new ValidationResult< String >( ValidationResult.Result.Error, 
                                                         _resourceLoader.resource( "name-required" ), value );                    
            }
            else
            {
                return new ValidationResult< String >( ValidationResult.Result.Ok,
                                                         null,  value );
            }    
        }
    };

    
    
    /**
     * Type attribute with no validation of its own; a new value is written into the annotation
     * through SharedFlowWriter.
     */
    private AbstractModelObject.Attribute _type = new AbstractModelObject.Attribute( this, PROP_Type ) 
    {

        @Override
        protected void updateArtifact( String value )
        {
            SharedFlowWriter.setType( getASTNode(), value, getModelInternal().getWriterContext() );
        }

        
    };
    
    
    /**
     * The factory captures the parent controller so callers can create references from just a
     * model and a structure.
     */
    static final IModelObjectFactory< SharedFlowReference, PageFlowModel, SharedFlowReferenceStructure > getFactory( final Controller parent )
    {
        return new IModelObjectFactory< SharedFlowReference, PageFlowModel, SharedFlowReferenceStructure >()
        {
            public SharedFlowReference create( PageFlowModel model, SharedFlowReferenceStructure struct )
            {
                return new SharedFlowReference( model, struct, parent );
            }
        };
    }

}
