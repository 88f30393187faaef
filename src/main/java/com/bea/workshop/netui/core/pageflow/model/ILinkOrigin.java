package com.bea.workshop.netui.core.pageflow.model;

import java.util.List;

/**
 * The point of origination of a link.
 */
public interface ILinkOrigin extends IPageFlowModelObject
{
    /**
     * @return Outgoing links originating from this construct.  Will not be
     *         null but may be empty.
     */
    List<? extends ILink> getOutgoingLinks();
}
