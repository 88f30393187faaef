package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IDiagnosticProvider;
import com.bea.workshop.common.model.IModelObject;

import org.eclipse.core.runtime.IStatus;

/**
 * Common base of page flow model objects, carrying diagnostics.
 */
public interface IPageFlowModelObject extends IModelObject<IPageFlowModel>, IDiagnosticProvider {
	    /**
	     * The id used by IPageFlowModel.getModelObjectById.
	     */
	    String getObjectId();

	    /**
	     * Check this before calling requestRemove.
	     */
	    boolean canDelete();

	    /**
	     * Checked before requestSet calls alter the object's source.
	     */
	    boolean isEditable();

	    /**
	     * This abstraction represents a request to remove a modeled object from
	     * an artifact.
	     * 
	     * @return See {@link IStatus}.
	     */
	    IStatus requestRemove();

}
