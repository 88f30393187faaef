/*
 * Stands for the unspecified target of a forward and is kept as a child of a controller. On update
 * it registers itself as the structure's link destination. It asks the page-flow model for its
 * incoming forwards on every call and treats the first one as its forward. Removing it removes
 * those forwards, and it vetoes its own removal while any forward still exists.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IModelObjectFactory;
import com.bea.workshop.common.model.RequestRunner;
import com.bea.workshop.netui.core.pageflow.structure.internal.UnspecifiedPathStructure;

import java.util.List;

import org.eclipse.core.runtime.IStatus;

/* default */ final class DanglingForwardDest extends AbstractPageFlowModelObject<UnspecifiedPathStructure> implements IUnspecifiedPathDestination {

    /* default */ DanglingForwardDest(PageFlowModel pageFlow, UnspecifiedPathStructure struct, Controller controller) {
        super(pageFlow, controller);
        update(struct);
    }
    
    @Override
    protected boolean isMatch(UnspecifiedPathStructure struct) {
        // This matches when the structure's forward identifier equals the object id of the first
        // incoming forward. With no incoming forward, getForward returns null and this throws
        // NullPointerException.
        return getForward().getObjectId().equals(struct.getForwardIdentifier());
    }
    
    @Override
    protected void update(UnspecifiedPathStructure struct) {
        super.update(struct);
        struct.setLinkDestination(this);        
    }
    
    @Override
    public Forward getForward() {
        List<? extends ILink> forwards = getIncomingLinks();
        // An empty list gives null; when several forwards lead here, only the first one counts.
        return forwards.size() > 0 ? (Forward) forwards.get(0) : null;
    }
    
    @Override
    public List<? extends ILink> getIncomingLinks() {
        return getModelInternal().getForwardsForDestination(this);
    }
    
    @Override
    public int getLinkCount() {
        return getIncomingLinks().size();
    }

    @Override
    public final IStatus requestRemove() {
        RequestRunner runner = new RequestRunner(getModelInternal()) {
            @Override
            protected void runRequest() {
                List<? extends ILink> links = getIncomingLinks();
                // Each incoming forward is removed. The destination itself stays until no forward
                // refers to it, which vetoRemoval enforces.
                for (ILink link : links)
                    ((Forward) link).requestRemove();
            }
        };
        return runRequest(runner);
    }
    
    @Override
    protected boolean vetoRemoval() {
        return getForward() != null;
    }
    
    @Override
    public boolean canDelete() {
        // The forward is checked only when super.canDelete is true; if no forward leads here,
        // getForward returns null and this throws.
        return super.canDelete() && getForward().canDelete();
    }
    
    /* default */ static final IModelObjectFactory<DanglingForwardDest, PageFlowModel, UnspecifiedPathStructure> getFactory(final Controller parent) {
        return new IModelObjectFactory<DanglingForwardDest, PageFlowModel, UnspecifiedPathStructure>() {
            @Override
            public DanglingForwardDest create(PageFlowModel model, UnspecifiedPathStructure struct) {
                return new DanglingForwardDest(model, struct, parent);
            }
        };
    }

}
