/*
 * Base for page-flow model objects that ties each one to a PageFlowModel and gives them a shared
 * object id, editability rule and default deletion rule. canDelete defaults to isEditable, and
 * toString returns the object id built by IdUtil.
 */
package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.AbstractInheritableModelObject;
import com.bea.workshop.common.model.IModelObject;
import com.bea.workshop.common.model.structure.AbstractStructure;
import com.bea.workshop.netui.core.pageflow.model.util.IdUtil;

abstract class AbstractPageFlowModelObject<S extends AbstractStructure> 
	extends AbstractInheritableModelObject<IPageFlowModel, S> 
	implements IPageFlowModelObject {
	
    AbstractPageFlowModelObject(PageFlowModel model, IModelObject parent) {
        super(model, parent);
    }
    
    AbstractPageFlowModelObject(PageFlowModel model) {
        super(model);
    }
    
    @Override
    protected void update(S struct) {
        super.update(struct);
    }

    @Override
    protected final PageFlowModel getModelInternal() {
        return (PageFlowModel) getModel();
    }

    @Override
    public final String getObjectId() {
        return IdUtil.getObjectId(this);
    }

    @Override
    public boolean canDelete() {
        return isEditable();
    }

    @Override
    public final boolean isEditable() {
        // Both conditions must hold, so an inherited object stays read-only even when the model's
        // file is writable. Subclasses that do not override canDelete get this same answer.
        return !isInherited() && !getModel().getFile().isReadOnly();
    }
    
    @Override
    public String toString() {
    	return getObjectId();
    }
}
