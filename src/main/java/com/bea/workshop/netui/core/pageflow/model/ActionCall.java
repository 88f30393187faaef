/*
 * Models a call from a file destination to an action as a link that cannot be edited or deleted
 * directly. update rebuilds it from an ActionCallStructure: it resolves the target Action from the
 * structure's link destination and copies the link id and raw action name into attributes. isMatch
 * pairs an existing instance with a structure by the action's path and form class. Retargeting
 * does not change this object; it renames the matching raised actions in the origin page's model
 * instead.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.util.ObjectUtil;
import com.bea.workshop.netui.core.page.model.IPageModel;
import com.bea.workshop.netui.core.page.model.IRaisedAction;
import com.bea.workshop.netui.core.pageflow.structure.internal.ActionCallStructure;
import com.bea.workshop.netui.core.pageflow.structure.internal.ILinkDestinationStructure;

import java.util.List;

import org.eclipse.core.runtime.IStatus;

/* default */ final class ActionCall extends AbstractPageFlowModelObject<ActionCallStructure> implements IActionCall {

    private Attribute _linkId          = new Attribute(this, IActionCall.PROP_LinkId);
    private Attribute _rawActionName   = new Attribute(this, PROP_RawActionName);
    /**
     * Set by update from the structure's resolved destination. isMatch dereferences it, so it must
     * be set before matching; the constructor ensures this by calling update.
     */
    private Action    _action          = null;
    
    public ActionCall(PageFlowModel model, ActionCallStructure struct, FileDestination parent) {
        super(model, parent);
        update(struct);
    }

    @Override
    protected boolean isMatch(ActionCallStructure struct) {
        // Both the path and the form class must agree, so the same action path used with a
        // different form class does not match.
        return _action.getPath().equals(struct.getActionPath()) && ObjectUtil.areEqual(_action.getFormClass(),  struct.getActionForm());
    }

    @Override
    protected void update(ActionCallStructure struct) {
        final ILinkDestinationStructure destStruct = struct.getActionStructure();
        // These asserts run only when assertions are enabled. Without them, a missing structure
        // fails with NullPointerException at the next call, and a destination that is not an
        // Action fails with ClassCastException at the cast.
        assert destStruct != null;
        IModelObject destObj = destStruct.getLinkDestination();
        assert destObj instanceof Action;
        _action = (Action) destObj;
        _linkId.setValue(struct.getLinkId());
        _rawActionName.setValue(struct.getRawActionName());
    }
    
    @Override
    public void destinationGoingAway() {
    }
    
    @Override
    public IStatus requestRemove() {
        // Calling this always throws, because the call has to be removed through the page model
        // that raises the action.
        throw new UnsupportedOperationException("ActionCalls must be removed via the PageModel");
    }
    
    @Override
    public IFileDestination getOrigin() {
        return (IFileDestination) getParent();
    }

    @Override
    public IAction getDestination() {
        return _action;
    }
    
    @Override
    public String getLinkId() {
        return (String) _linkId.getValue();
    }

    @Override
    public String getRawActionName() {
        return (String) _rawActionName.getValue();
    }

    @Override
    public void requestSetDestination(ILinkDestination dest) {
        assert dest instanceof IAction;
        IFileDestination origin = getOrigin();
        // Only a page origin has a page model whose raised actions can be edited. Every raised
        // action with the raw action name is renamed to the new action's name. Any other origin
        // throws.
        if (origin instanceof IPageReference) {
            IPageModel pageModel = ((IPageReference) origin).getPageModel();
            assert pageModel != null;
            List<IRaisedAction> raisedActions = pageModel.getRaisedActions(getRawActionName());
            for (IRaisedAction ra : raisedActions)
                ra.requestSetName(((IAction) dest).getName());
        } else {
            throw new UnsupportedOperationException("Can't rename raised return actions");
        }
    }

    @Override
    public boolean canDelete() {
        return false;
    }
    
    @Override
    public boolean isShared() {
        return false;
    }
    
    /* default */ static final IModelObjectFactory<ActionCall, PageFlowModel, ActionCallStructure> getFactory(final FileDestination parent) {
        // Each call this factory creates is bound to the given parent FileDestination.
        return new IModelObjectFactory<ActionCall, PageFlowModel, ActionCallStructure>() {
            @Override
            public ActionCall create(PageFlowModel model, ActionCallStructure struct) {
                return new ActionCall(model, struct, parent);
            }
        };
    }

}
