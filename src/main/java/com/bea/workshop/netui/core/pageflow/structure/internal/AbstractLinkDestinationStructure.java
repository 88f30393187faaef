/*
 * Holds the model object that a structure resolves to as a link destination, stored and read
 * through final accessors that subclasses cannot replace.
 */
package com.bea.workshop.netui.core.pageflow.structure.internal;

import com.bea.workshop.netui.core.pageflow.model.ILinkDestination;

public class AbstractLinkDestinationStructure extends AbstractPageFlowStructure
    implements ILinkDestinationStructure
{

    ILinkDestination _modelObject;

    public final void setLinkDestination(ILinkDestination modelObject)
    {
        _modelObject = modelObject;
    }

    public final ILinkDestination getLinkDestination()
    {
        return _modelObject;
    }

}
