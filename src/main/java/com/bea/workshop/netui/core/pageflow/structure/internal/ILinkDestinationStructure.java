/*
 * Marks structures a forward can point at, linking each to its model link destination.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.netui.core.pageflow.model.ILinkDestination;

public interface ILinkDestinationStructure
{
    public ILinkDestination getLinkDestination();
    public void setLinkDestination( ILinkDestination linkDestination );
}
