package com.bea.workshop.netui.core.pageflow.model;

/**
 * A link represents an abstract path from one place to another in the flow of
 * the web application.
 * 
 */
public interface ILink extends IPageFlowModelObject
{

    /**
     * An API to the origin where ths link originates from.
     * 
     * @return Will not be null.
     */
    ILinkOrigin getOrigin();

    /**
     * An API to the destination which the link refers to.
     * 
     * @return Will not be null.
     */
    ILinkDestination getDestination();

    /**
     * Allow for the ability to redirect this link to some new destination.
     * 
     * <p><b>Implementor's Note:</b> this is a relink operation.</p>
     */
    void requestSetDestination(ILinkDestination destination);

    /**
     * Notify this link that its destination has caused it to go away for some
     * reason.
     */
    void destinationGoingAway();

    /**
     * @return true if this link's destination is inherited.
     */
    boolean isShared();
}
