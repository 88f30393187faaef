package com.bea.workshop.netui.core.pageflow.structure.internal;

/**
 * One reference from a source file to an action. The origin and action are required, while the
 * link ID is optional.
 */
public class ActionCallStructure extends AbstractPageFlowStructure 
{

	FileStructure _origin ;
	ActionStructure _action;
	String _rawActionName;
	String _linkId;
		
	public ActionCallStructure(FileStructure origin, ActionStructure action, String actionName) {
		super();
		// These checks run only when assertions are enabled; otherwise null arguments are accepted
		// here.
		assert origin != null;
		assert action != null;
		assert actionName != null;
		_origin = origin;
		_action = action;
		_rawActionName = actionName;
	}

	/**
	 * The three-argument form leaves the link ID null.
	 */
	public ActionCallStructure(FileStructure origin, ActionStructure action, String actionName, String linkId) {
		this(origin, action, actionName);
		_linkId = linkId;
	}
	
	public String getRawActionName() {
		return _rawActionName;
	}
	
	public String getLinkId() {
		return _linkId;
	}

    /**
     * Return the path of the origin, or the source file where this structure references
     * the target action.
     * 
     * @return The path of the origin
     */
    public String getOriginPath() {
		// Depends on the origin being non-null, which the constructor asserts.
		return _origin.getPath();
	}

    /**
     * Returns the path of the action referenced by this structure.
     * 
     * @return the path of the action.
     */
    public String getActionPath() {
		return _action.getPath();
	}	
	
	public String getActionForm() {
		return _action.getFormBeanType();
	}
	
	public ActionStructure getActionStructure() {
		return _action;
	}	
}
