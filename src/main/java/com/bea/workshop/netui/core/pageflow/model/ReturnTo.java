/*
 * Represents a returnTo navigation target in a page flow model, whose stored value and edits go
 * through the Forward that points at it. Each update copies the structure's type into an attribute
 * and registers this object as the structure's link destination. A structure matches when its type
 * equals this type and its forward identifier equals the object id of the first incoming forward.
 * Removal and type changes are delegated to that first incoming forward, so both assume at least
 * one forward leads here.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.netui.core.pageflow.model.util.PathUtil;
import com.bea.workshop.netui.core.pageflow.structure.internal.ReturnToStructure;

import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * Model object for returnTo objects in a page flow model.
 * 
 */
final class ReturnTo extends AbstractPageFlowModelObject< ReturnToStructure > implements INavigateTo {

    
    ReturnTo( PageFlowModel pageFlow, ReturnToStructure struct, Controller parent )
    {
        super( pageFlow, parent );
        
        // Field initializers such as _type run after super returns and before this call, so update
        // can already set the attribute.
        update( struct );
    }

    
    @Override
    protected boolean isMatch( ReturnToStructure struct )
    {
        return getType().equals( struct.getType() ) && getForward().getObjectId().equals( struct.getForwardIdentifier() );
    }
    

    @Override
    protected void update( ReturnToStructure struct )
    {
        super.update( struct );
        
        _type.setValue( struct.getType() );

        struct.setLinkDestination( this );
    }
    
    
    public List< ? extends ILink > getIncomingLinks()
    {
        return getModelInternal().getForwardsForDestination( this );
    }


    public int getLinkCount()
    {
        return getIncomingLinks().size();
    }

    
    public Forward getForward()
    {
        List< ? extends ILink > forwards = getIncomingLinks();
                
        // Only the first incoming link counts, cast to Forward; with no incoming links the result
        // is null.
        return forwards.size() > 0 ? ( Forward ) forwards.get( 0 ) : null;      
    }
    

    
    public final IStatus requestRemove()
    {
        RequestRunner runner = new RequestRunner( getModelInternal() )
        {
            @Override
            protected void runRequest() 
            {                          
                // Removing a returnTo target means removing the forward that leads to it, done
                // inside the runner so the edit goes through the model's request handling.
                Forward fwd = getForward();

                assert fwd != null;
                
                fwd.requestRemove();
            }
        };
    
        return runRequest( runner );    
    }
    

    
    public final void requestSetType( String returnTo )
    {
        assert PathUtil.isValidReturnTo( returnTo ) : "Attempting to set returnTo to an invalid value.";
        
        Forward fwd = getForward();
        assert fwd != null;

        // The returnTo value lives on the forward, so the change is written through the forward
        // rather than through this object's attribute.
        fwd.requestSetReturnTo( returnTo );
    }
    
    
    public final String getType()
    {       
        return ( String ) _type.getValue();
    }

    
    @Override
    protected boolean vetoRemoval() {
        
        // Removal is vetoed while a forward still targets this object.
        return getForward() != null;
    }

    
    
    @Override
    public boolean canDelete()
    {
        // Deletable only when the base rules allow it and the first incoming forward is itself
        // deletable.
        return  super.canDelete() && getForward().canDelete();
    }
    


    
    
    static final IModelObjectFactory< ReturnTo, PageFlowModel, ReturnToStructure > getFactory( final Controller parent )
    {
        return new IModelObjectFactory< ReturnTo, PageFlowModel, ReturnToStructure >()
        {
            public ReturnTo create( PageFlowModel model, ReturnToStructure struct )
            {
                return new ReturnTo( model, struct, parent );
            }
        };
    }
    
    
    
    
    /**
     * Bound to the Forward's returnTo property name because the value is a property of the
     * forward.
     */
    private AbstractModelObject.Attribute _type = new AbstractModelObject.Attribute( this, Forward.PROP_ReturnTo );
    
    
    
}
