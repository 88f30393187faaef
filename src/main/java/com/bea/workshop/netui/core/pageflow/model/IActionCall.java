package com.bea.workshop.netui.core.pageflow.model;

/**
 * A link from a page to an action. The raw action name keeps the name as written in the page, next
 * to the resolved destination.
 */
public interface IActionCall extends ILink {

    /**
     * Keys use IActionOutput-style suffixes but no separator after the class name.
     */
    String PROP_RaisedAction = IActionCall.class.getName() + "RaisedAction.PROP";
    String PROP_LinkId = IActionCall.class.getName() + "LinkId.PROP";
    String PROP_RawActionName = IActionCall.class.getName() + "RawActionName.PROP";
    
    /**
     * The page from which this link is made.
     */
    public IFileDestination getOrigin();

    /**
     * The {@link IAction} to which this link goes.
     */
    public IAction getDestination();

    /**
     * The id of this link.
     */
    public String getLinkId();

    
    /**
     * The raw name of the action that this link refers to.
     */
    public String getRawActionName();
}
