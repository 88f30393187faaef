package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IInheritable;

/**
 * Any destination that represents a forward going to an unspecified resource.
 */
public interface IUnspecifiedPathDestination extends IForwardDestination, IInheritable
{
    /**
     * @return The forward object that refers to this unspecified destination.
     */
    IForward getForward();
}
