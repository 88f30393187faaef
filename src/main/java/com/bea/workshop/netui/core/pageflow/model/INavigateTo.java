package com.bea.workshop.netui.core.pageflow.model;

import com.bea.workshop.common.model.IInheritable;

/**
 * The model concept representing a navigateTo. This interface is basically a
 * marker, though the navigateTo will have some attributes.
 */
public interface INavigateTo extends IForwardDestination, IInheritable
{
    /**
     * Holds the literal "currentPage". Compare a navigateTo's type against this constant.
     */
    String DEFAULT_RETURN_TO = "currentPage";

    void requestSetType(String type);

    String getType();

    IForward getForward();
}
