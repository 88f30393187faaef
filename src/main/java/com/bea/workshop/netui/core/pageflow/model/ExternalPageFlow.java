/*
 * Models another page flow that this one links to, identified by its path and external-redirect
 * flag. Each update records the nested flag and type name. Unless the owning model is shallow, it
 * keeps the event adapter subscribed to the resolved external model, swapping subscriptions when
 * that model changes, and listens for the type name while it is unresolved. dispose drops both
 * subscriptions. Removal is vetoed while links exist, and a removal request only notifies incoming
 * links.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.netui.core.pageflow.structure.internal.ExternalPageFlowStructure;

import java.util.List;

import org.eclipse.core.runtime.IStatus;

final class ExternalPageFlow
    extends FileDestination<ExternalPageFlowStructure>
    implements IExternalPageFlow
{
    /**
     * Defaults to false until a structure supplies the nested flag.
     */
    private AbstractModelObject.Attribute _nested = new AbstractModelObject.Attribute(this, PROP_Nested, false);
    /**
     * Resolved model of the external page flow; it stays null while unresolved and is never set
     * when the owning model is shallow.
     */
    private IPageFlowModel _externalModel;
    /**
     * Type name used to listen for the external page flow's type while it is unresolved, and to
     * stop that listening later.
     */
    private String _typeName;
    
    protected ExternalPageFlow(PageFlowModel pageFlow, ExternalPageFlowStructure struct, Controller parent)
    {
        super(pageFlow, parent);

        update(struct);
    }

    /**
     * Both the redirect flag and the path must agree; the same path reached once as a redirect and
     * once not counts as two different destinations.
     */
    protected boolean isMatch(ExternalPageFlowStructure struct)
    {
        return (isExternalRedirect() == struct.isExternalRedirect())
                && getPath().equals(struct.getPath());
    }
    
    protected void update(ExternalPageFlowStructure struct)
    {
        super.update(struct);

        _nested.setValue(struct.isNested());
        _typeName = struct.getTypeName();

        if (! getModelInternal().isShallow())
        {
            // Only track the external model if this isn't a shallow pageflow model.
            IPageFlowModel oldModel = _externalModel;
            _externalModel = struct.getModel();
    
            // Compares references, so subscriptions change only when the resolved model changes.
            // For example, null to M starts listening to M, and M to null stops listening to M.
            if (oldModel != _externalModel)
            {
                if (oldModel != null)
                {
                    getModelInternal().getEventAdapter().stopListeningToExternalPageFlow(oldModel);
                }
                if (_externalModel != null)
                {
                    getModelInternal().getEventAdapter().startListeningToExternalPageFlow(_externalModel);
                }
            }
    
            // We want to become a listener if this external pf could not be resolved
            if (_externalModel == null)
            {
                getModelInternal().getEventAdapter().startListeningForType(_typeName, getProject());
            }
            else
            {
                getModelInternal().getEventAdapter().stopListeningForType(_typeName, getProject());
            }
        }
    }
    
    public final boolean isNested()
    {
        return ((Boolean) _nested.getValue()).booleanValue();
    }
    

    protected final boolean vetoRemoval()
    {
        // veto the removal if there are any links.
        if (getLinkCount() > 0)
        {
            return true;
        }
        
        return false;
    }

    /**
     * Stops type listening unconditionally, even for a shallow model that never started it, and
     * stops external-model listening only when a model was resolved.
     */
    protected void dispose()
    {
        if (_externalModel != null)
        {
            getModelInternal().getEventAdapter().stopListeningToExternalPageFlow(_externalModel);
        }
        getModelInternal().getEventAdapter().stopListeningForType(_typeName, getProject());
        super.dispose();
    }

    /**
     * Tells every incoming link its destination is going away; no source element is removed by
     * this request.
     */
    public IStatus requestRemove()
    {
        RequestRunner runner = new RequestRunner(getModelInternal())
        {
            protected void runRequest()
            {
                List<ILink> links = getIncomingLinks();

                for (ILink link : links)
                {
                    link.destinationGoingAway();
                }
            }
        };

        return runRequest(runner);
    }

    /**
     * Returns a factory bound to the given controller, used to create external page flow objects
     * under it.
     */
    static final IModelObjectFactory<ExternalPageFlow, PageFlowModel, ExternalPageFlowStructure> getFactory(final Controller parent) 
    {
        return new IModelObjectFactory<ExternalPageFlow, PageFlowModel, ExternalPageFlowStructure>()
        {
            public ExternalPageFlow create(PageFlowModel model, ExternalPageFlowStructure struct)
            {
                return new ExternalPageFlow(model, struct, parent);
            }
        };
    }

}
