/*
 * Forward is the model object for one forward annotation in a page flow's Java source. Each of its
 * properties is an Attribute, and the attribute's updateArtifact override writes a changed value
 * back to the annotation through ForwardWriter. The constructor builds all the attributes and then
 * calls update, which copies a ForwardStructure into them. getASTNode finds the annotation each
 * time it is called, and every write path goes through it. The destination setters run as one
 * RequestRunner request that sets one of action, path, returnAction, returnTo or tilesDefinition
 * and clears the other four. Action outputs are not stored here: the model supplies them, and
 * getChildUpdateSets rebuilds them from the structure.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.ast.EditFailedException;
import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.BaseModelUpdater;
import com.bea.workshop.common.model.ChildUpdateSet;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.ModelEditException;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.common.model.ValidationResult;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.StringUtil;
import com.bea.workshop.netui.core.pageflow.document.reader.ForwardReader;
import com.bea.workshop.netui.core.pageflow.document.writer.AbstractWriter;
import com.bea.workshop.netui.core.pageflow.document.writer.ForwardWriter;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.pageflow.structure.IForwardStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ActionOutputStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ForwardStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ILinkDestinationStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.NormalAnnotation;

final class Forward extends AbstractPageFlowModelObject<ForwardStructure> implements IForward {
    
    /**
     * Shared by all instances and assigned in the static initializer at the end of the class. The
     * name validator reads its messages through keys such as "is-default-forward" and
     * "name-required".
     */
    private static ResourceLoader _resourceLoader;
    /**
     * Read by isConditional. That value decides whether the name is written as a condition and how
     * getASTNode finds a forward on a simple action.
     */
    private AbstractModelObject.Attribute _conditional;

    private AbstractModelObject.Attribute _validationErrorForward;

    private AbstractModelObject.Attribute _name;

    private AbstractModelObject.Attribute _path;

    private AbstractModelObject.Attribute _action;

    private AbstractModelObject.Attribute _tilesDefinition;

    private AbstractModelObject.Attribute _returnTo;

    private AbstractModelObject.Attribute _returnAction;

    private AbstractModelObject.Attribute _redirect;

    private AbstractModelObject.Attribute _externalRedirect;

    private AbstractModelObject.Attribute _returnForm;

    private AbstractModelObject.Attribute _returnFormType;

    /**
     * Set only by update from the structure's link destination. Callers change the destination
     * through requestSetDestination, which writes the path, action or return attributes instead.
     */
    private AbstractModelObject.Attribute _destination;

    private AbstractModelObject.Attribute _type;

   

    Forward( PageFlowModel model, ForwardStructure struct, IForwardOrigin origin ) {
        super( model, origin );
       // All attributes must exist before update(struct) runs as the last constructor step,
       // because update dereferences every one of them.
       _conditional = new AbstractModelObject.Attribute(this, IForward.PROP_Conditional);
       _validationErrorForward = new AbstractModelObject.Attribute(this, IForward.PROP_ValidationError, Boolean.valueOf(false));
       _name = new AbstractModelObject.Attribute(this, IForward.PROP_Name) {

          
           // A conditional forward stores its name as the condition expression, so the writer call
           // depends on isConditional at the moment of writing.
           protected void updateArtifact( String value ) {
              if(isConditional())
                 ForwardWriter.setCondition(getASTNode(), value, getModelInternal().getWriterContext());
              else
                 ForwardWriter.setName(getASTNode(), value, getModelInternal().getWriterContext());
           }

          
           public ValidationResult<String> validate( String value ) {
               // A null current name marks the default forward of a simple action, as the asserts
               // check. Renaming it is always rejected, whatever the new value is.
               if ( getValue() == null ) {
                   assert getOrigin() instanceof Action;
                   assert( (Action) getOrigin() ).isSimple();
                   
                   return new ValidationResult<String>(
                           ValidationResult.Result.Error,
                           _resourceLoader.resource( "is-default-forward" ), value );
               }
               if ( StringUtil.isEmpty( value ) ) {
                   return new ValidationResult<String>(
                           ValidationResult.Result.Error,
                           _resourceLoader.resource( "name-required" ), value );
               }
               // The duplicate check walks every forward of the origin, including this one.
               // Validating the current name again is therefore an error: a forward named
               // "success" given "success" returns fwd-already-exists.
               List<IForward> forwards = getOrigin().getForwards();
               for ( Iterator<IForward> it = forwards.iterator(); it.hasNext(); ) {
                   IForward fwd = it.next();
                   if ( ObjectUtil.areEqual( fwd.getName(), value ) ) {
                       return new ValidationResult<String>(
                               ValidationResult.Result.Error,
                               _resourceLoader.resource( "fwd-already-exists" ), value );
                   }
               }
               // An Ok result carries no message and echoes the value it accepted.
               return new ValidationResult<String>( ValidationResult.Result.Ok, null, value );
           }
       };
       _path = new AbstractModelObject.Attribute(this, IForward.PROP_Path) {

           
           protected void updateArtifact (String value)
           {
               ForwardWriter.setPath(getASTNode(), value, getModelInternal().getWriterContext());
           }
       };
       _action = new AbstractModelObject.Attribute(this, IForward.PROP_Action) {

           
           protected void updateArtifact (String value)
           {
               ForwardWriter.setAction(getASTNode(), value, getModelInternal().getWriterContext());
           }
       };
       _tilesDefinition = new AbstractModelObject.Attribute(this, IForward.PROP_TilesDefinition) {

           
           protected void updateArtifact (String value)
           {
               ForwardWriter.setTilesDefinition(getASTNode(), value, getModelInternal().getWriterContext());
           }
       };
       _returnTo = new AbstractModelObject.Attribute(this, IForward.PROP_ReturnTo) {

           
           protected void updateArtifact (String value)
           {
               // The return-to value is written as the annotation's navigateTo attribute.
               ForwardWriter.setNavigateTo(getASTNode(), value, getModelInternal().getWriterContext());
           }
       };
       _returnAction = new AbstractModelObject.Attribute(this, IForward.PROP_ReturnAction) {

           
           protected void updateArtifact (String value)
           {
               ForwardWriter.setReturnAction(getASTNode(), value, getModelInternal().getWriterContext());
           }
       };
       _redirect = new AbstractModelObject.Attribute(this, IForward.PROP_Redirect, Boolean.valueOf(false)) {

           
           protected void updateArtifact (Boolean value)
           {
               ForwardWriter.setRedirect(getASTNode(), value, getModelInternal().getWriterContext());
           }
       };
       _externalRedirect = new AbstractModelObject.Attribute(this, IForward.PROP_ExternalRedirect, Boolean.valueOf(false)) {

           
           protected void updateArtifact (Boolean value)
           {
               ForwardWriter.setExternalRedirect(getASTNode(), value, getModelInternal().getWriterContext());
           }
       };
       _returnForm = new AbstractModelObject.Attribute(this, IForward.PROP_Form) {

           
           protected void updateArtifact (String value)
           {
               // The return form and its type are written as the output form bean and its type.
               ForwardWriter.setOutputFormBean(getASTNode(), value, getModelInternal().getWriterContext());
           }
       };
       _returnFormType = new AbstractModelObject.Attribute(this, IForward.PROP_FormType) {

           
           protected void updateArtifact (String value)
           {
               ForwardWriter.setOutputFormBeanType(getASTNode(), value, getModelInternal().getWriterContext());
           }
       };
       _destination = new AbstractModelObject.Attribute(this, IForward.PROP_Destination);
       _type = new AbstractModelObject.Attribute(this, IForward.PROP_Type);
       update(struct);
    }

    /**
     * Child updates pair an existing forward with a structure by name alone.
     */
    protected boolean isMatch( ForwardStructure struct ) {
        return ObjectUtil.areEqual( struct.getName(), getName());
    }

    /**
     * Returns null when the forward has no parent origin. Callers such as destinationGoingAway and
     * requestRemove check for that.
     */
    public NormalAnnotation getASTNode() {
        IForwardOrigin origin = getOrigin();
        if( origin == null )
            return null;
        
        // A simple action has no separate forward annotation for its default forward. Conditional
        // and validation-error forwards are nested in the action's own annotation, so they are
        // looked up inside it.
        if( origin instanceof Action && ( (Action) origin ).isSimple() )
        {
            NormalAnnotation simpleAction = (NormalAnnotation) ( (Action) origin ).getASTNode();
            if ( isConditional() )
                return ForwardReader.findConditionalForward( simpleAction, getName() );
            if ( isValidationErrorForward() )
                return ForwardReader.getValidationErrorForward( simpleAction );
            // The plain default forward of a simple action is the action annotation itself.
            return simpleAction;
        } 
        else
        {
            // For every other origin, the origin maps this forward to its annotation.
            return origin.getForwardArtifact( this );
        }
    }

    /**
     * Calls the superclass update first, then refreshes every attribute from the structure. The
     * destination must resolve to an IForwardDestination model object. With assertions off, a
     * wrong type fails at the cast on the last line.
     */
    protected void update( ForwardStructure struct ) {
        super.update( struct );
        _name.setValue( struct.getName() );
        _validationErrorForward.setValue(struct.isValidationErrorForward());
        _path.setValue( struct.getPath() );
        _action.setValue( struct.getAction() );
        _tilesDefinition.setValue( struct.getTilesDefinition() );
        _returnTo.setValue( struct.getReturnTo() );
        _returnAction.setValue( struct.getReturnAction() );
        _redirect.setValue( struct.isRedirect() );
        _externalRedirect.setValue(struct.isExternalRedirect());
        _returnForm.setValue( struct.getOutputFormBean() );
        _returnFormType.setValue( struct.getOutputFormBeanType() );
        _type.setValue( struct.getType() );
        _conditional.setValue(struct.isConditional());
        ILinkDestinationStructure destStruct = struct.getDestination();
        assert destStruct != null : "Forwards must have a destination";
        IModelObject destObj = destStruct.getLinkDestination();
        assert destObj != null : "Forwards must have a destination";
        assert destObj instanceof IForwardDestination : "Forward destination structure is not an IForwardDestination: " + destObj;
        _destination.setValue((IForwardDestination)destObj);
    }

    /**
     * An update set is built only when the structure lists action outputs. With none, an empty
     * immutable list is returned.
     */
    protected List<ChildUpdateSet> getChildUpdateSets( ForwardStructure struct )
    {
        List<ActionOutputStructure> aoStructs = struct.getActionOutputs();
        if ( aoStructs != null && !aoStructs.isEmpty() )
        {
            // Pairs the current output model objects with the new structures. The factory is bound
            // to this forward so any new ActionOutput gets it as parent.
            ChildUpdateSet aoUpdateSet = new ChildUpdateSet(
                    BaseModelUpdater.castToModelObjectList( getActionOutputs(), ActionOutput.class ),
                    aoStructs,
                    ActionOutput.getFactory( this ) );

            ArrayList<ChildUpdateSet> updateSets = new ArrayList<ChildUpdateSet>( 1 );
            updateSets.add( aoUpdateSet );
            return updateSets;
        }
        return Collections.emptyList();
    }

    /**
     * Does nothing when the annotation can no longer be found. A forward that carries action
     * outputs, or an unnamed default forward that requestRemove refuses to delete, is kept with an
     * empty path. Any other forward is removed.
     */
    public void destinationGoingAway() {
        if( getASTNode() == null )
            return;

        if( getActionOutputs().size() > 0 || getName() == null ) 
            requestSetPath( "" );
        else
            requestRemove();
    }

    public IStatus requestRemove() 
    {
        // The unnamed default forward of a simple action is part of the action annotation, so it
        // cannot be removed separately.
        if( getOrigin() instanceof Action && ((Action)getOrigin()).isSimple() && getName() == null)
            throw new IllegalStateException("Can't remove the default forward of a simple action");
        RequestRunner runner = new RequestRunner( getModelInternal() ) {

            protected void runRequest() {
                    // The annotation is looked up again when the request runs. If it is gone by
                    // then, nothing is removed.
                    ASTNode elt = getASTNode();
                    if( elt != null )
                        AbstractWriter.removeElement( getASTNode(), getModelInternal().getWriterContext() );
                }
        };
        return runRequest( runner );
    }

    /**
     * Dispatches on the runtime type of the destination. A type that is none of the four listed is
     * silently ignored.
     */
    public final void requestSetDestination( ILinkDestination dest ) {
        if( dest instanceof Action )
            requestSetAction( ( (Action) dest ).getName() );
        else if( dest instanceof PathDestination )
            requestSetPath( ( (PathDestination) dest ).getForwardPath() );
        else if( dest instanceof Exit )
            requestSetReturnAction( ( (Exit) dest ).getName() );
        else if( dest instanceof ReturnTo )
            requestSetReturnTo( ( (ReturnTo) dest ).getType() );
    }

    public final IForwardOrigin getOrigin() {
        // The parent is always the origin; getFactory passes the origin to each new forward.
        return (IForwardOrigin) getParent();
    }

    public final IForwardDestination getDestination() {
        return (IForwardDestination) _destination.getValue();
    }

    public final void requestSetName( String name ) {
        _name.requestSetValue( name );
    }

    public ValidationResult<String> validateName( String name ) {
        return _name.validate( name );
    }

    public final String getName() {
        return (String) _name.getValue();
    }

    public final String getPath() {
        return (String) _path.getValue();
    }

    public final String getAction() {
        return (String) _action.getValue();
    }

    public final String getTilesDefinition() {
        return (String) _tilesDefinition.getValue();
    }

    public final void requestSetRedirect( boolean redirect ){
        _redirect.requestSetValue( redirect );
    }
    
    public final void requestSetExternalRedirect( boolean externalRedirect )
    {
        _externalRedirect.requestSetValue( externalRedirect );
    }

    public final boolean isRedirect() {
        // Unboxes the attribute, so a null value would throw NullPointerException.
        return ( (Boolean) _redirect.getValue() ).booleanValue();
    }

    public final boolean isExternalRedirect() {
        return ( (Boolean) _externalRedirect.getValue() ).booleanValue();
    }

    public final boolean isConditional() {
        return ( (Boolean) _conditional.getValue() ).booleanValue();
    }

    public final String getReturnAction() {
        return (String) _returnAction.getValue();
    }

    public final void requestSetReturnForm( String returnForm ) {
        _returnForm.requestSetValue( returnForm );
    }

    public final String getReturnForm() {
        return (String) _returnForm.getValue();
    }

    public final void requestSetReturnFormType( String returnFormType ) {
        _returnFormType.requestSetValue( returnFormType );
    }

    public final String getReturnFormType() {
        return (String) _returnFormType.getValue();
    }

    /**
     * Forwards on simple actions are nested annotations and cannot hold action outputs. A writer
     * EditFailedException is rethrown as ModelEditException, and the request status is discarded.
     */
    public final void requestAddActionOutput( final String name, final String type, final String typeHint, final boolean required ) 
    {
        if( getOrigin() instanceof Action && ((Action)getOrigin()).isSimple() )
            throw new IllegalStateException("Can't add action outputs to a forward on a simple action");
        RequestRunner runner = new RequestRunner( getModelInternal() ) {

            protected void runRequest() throws ModelEditException {
                try {
                    ForwardWriter.addActionOutput( getASTNode(), name, type, typeHint, required,
                            getModelInternal().getWriterContext() );
                } catch ( EditFailedException e ) {
                    throw new ModelEditException(e);
                }
            }
        };
        runRequest( runner );
    }

    /**
     * Each call asks the model for the current outputs rather than keeping a copy.
     */
    public List<IActionOutput> getActionOutputs() {
        return getModelInternal().getActionOutputsForForward(this);
    }

    public IActionOutput getActionOutput( String name ) {
        return getModelInternal().getActionOutputForForward(this, name);
    }

    public final String getReturnTo() {
        return (String) _returnTo.getValue();
    }
    
    public final boolean isValidationErrorForward(){
        return ( (Boolean) _validationErrorForward.getValue() ).booleanValue();
    }

    public final IForwardStructure.DestinationType getType() {
        return (IForwardStructure.DestinationType) _type.getValue();
    }

    /**
     * The path is set first, which clears the action and return targets, and the redirect flag
     * second. Both run inside one outer request. A file whose project differs from the model's
     * project gets externalRedirect true. A file in the same project gets false, so it also clears
     * any earlier external flag.
     */
    public void requestSetDestination( final IFile file ) {
        RequestRunner runner = new RequestRunner( getModelInternal() ) {

            protected void runRequest() {
                // a file in another project needs an external redirect
                boolean externalRedirect = !file.getProject().equals( Forward.this.getModel().getProject() );
                String path = PathUtil.getExternalForwardPathForFile( Forward.this.getModel(),
                        file );
                requestSetPath( path );
                requestSetExternalRedirect( externalRedirect );
            }
        };
        runRequest( runner );
    }

    /**
     * One request clears action, returnAction, returnTo and tilesDefinition and sets the path, so
     * only one kind of destination stays set. Redirect flags are left as they are.
     * destinationGoingAway passes "" here to keep the forward but drop its target.
     */
    public void requestSetPath( final String path ) {
        RequestRunner runner = new RequestRunner( getModelInternal() ) {

            protected void runRequest() {
                _action.requestSetValue( null );
                _path.requestSetValue( path );
                _returnAction.requestSetValue( null );
                _returnTo.requestSetValue( null );
                _tilesDefinition.requestSetValue( null );
            }
        };
        runRequest( runner );
    }

    /**
     * Same pattern as requestSetPath, with the action name as the only destination left set.
     */
    public void requestSetAction( final String action ) {
        RequestRunner runner = new RequestRunner( getModelInternal() ) {

            protected void runRequest() {
                _action.requestSetValue( action );
                _path.requestSetValue( null );
                _returnAction.requestSetValue( null );
                _returnTo.requestSetValue( null );
                _tilesDefinition.requestSetValue( null );
            }
        };
        runRequest( runner );
    }

    /**
     * Sets the return-to type and clears the other four destinations in one request.
     */
    public void requestSetReturnTo( final String returnTo ) {
        RequestRunner runner = new RequestRunner( getModelInternal() ) {

            protected void runRequest() {
                _action.requestSetValue( null );
                _path.requestSetValue( null );
                _returnAction.requestSetValue( null );
                _returnTo.requestSetValue( returnTo );
                _tilesDefinition.requestSetValue( null );
            }
        };
        runRequest( runner );
    }

    /**
     * Sets the exit's action name and clears the other four destinations in one request.
     */
    public void requestSetReturnAction( final String returnAction ) {
        RequestRunner runner = new RequestRunner( getModelInternal() ) {

            protected void runRequest() {
                _action.requestSetValue( null );
                _path.requestSetValue( null );
                _returnAction.requestSetValue( returnAction );
                _returnTo.requestSetValue( null );
                _tilesDefinition.requestSetValue( null );
            }
        };
        runRequest( runner );
    }

    /**
     * Sets the tiles definition and clears the other four destinations in one request.
     */
    public void requestSetTilesDefinition( final String tilesDefinition ) {
        RequestRunner runner = new RequestRunner( getModelInternal() ) {

            protected void runRequest() {
                _action.requestSetValue( null );
                _path.requestSetValue( null );
                _returnAction.requestSetValue( null );
                _returnTo.requestSetValue( null );
                _tilesDefinition.requestSetValue( tilesDefinition );
            }
        };
        runRequest( runner );
    }

    
    /**
     * Forwards of shared actions and unnamed default forwards are never deletable. Every other
     * forward defers to the superclass.
     */
    public boolean canDelete() {
        if(isShared())
        {
            return false;
        }
       
        if(getName() == null)
            return false;
        return super.canDelete();
    }

    /**
     * True only when the origin is an IAction that reports itself shared. Other origin kinds
     * always give false.
     */
    public boolean isShared()
    {
        IForwardOrigin origin = getOrigin();
        return origin instanceof IAction && ((IAction)origin).isShared();
    }

   /**
    * The factory captures the parent origin so that every Forward it creates for a structure gets
    * that origin as its parent.
    */
   static final IModelObjectFactory<Forward, PageFlowModel, ForwardStructure> getFactory( final IForwardOrigin parent )
    {
        return new IModelObjectFactory<Forward, PageFlowModel, ForwardStructure>() {

            
            public Forward create( PageFlowModel model, ForwardStructure struct )
            {
                return new Forward( model, struct, parent );
            }};
    }
    
    static {
        // Runs once when the class loads, before any validator can look up a message.
        _resourceLoader = new ResourceLoader(com.bea.workshop.netui.core.pageflow.model.Forward.class);
    }
}
