package com.bea.workshop.netui.core.pageflow.model;

import java.util.List;

/**
 * Any model object that implments this interface represents a valid destination
 * for some other {@link IPageFlowModelObject}.
 */
public interface ILinkDestination extends IPageFlowModelObject
{
    /**
     * @return All incoming links that refer to this page flow object.
     *         Will not be null and may be empty.
     */
    List<? extends ILink> getIncomingLinks();

    /**
     * A count of all of the links that have this destination.
     */
    int getLinkCount();
}
