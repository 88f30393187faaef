/*
 * Extends the JSP base bean with page flow settings: how to resolve an action output conflict, the
 * anchor bean, whether generated code is nested inside the controller, and the page input text.
 * The fields are plain state that is set and read through their accessors, and no accessor
 * validates its value.
 */
package com.bea.workshop.netui.core.page.beans;

import com.bea.workshop.netui.core.page.beans.netui.AnchorBean;
import com.bea.workshop.web.jsp.core.beans.JSPBaseBean;

/**
 * Base JSP wrapper data bean.
 */
public class NetUIJSPBaseBean
        extends JSPBaseBean {

    /////
    //
    // Anchor information
    //
    /////

    public enum ActionOutputConflictResolution { NoOperation, Add, Replace, Cancel };

    /**
     * Null until set, so readers must handle a missing choice as well as the four enum values.
     */
    private ActionOutputConflictResolution _actionOutputConflict;
    public ActionOutputConflictResolution getActionOutputConflict() { return _actionOutputConflict; }
    public void setActionOutputConflict(ActionOutputConflictResolution actionOutputConflict) {
        this._actionOutputConflict = actionOutputConflict;
    }

    private AnchorBean _anchorBean;
    public AnchorBean getAnchorBean() { return _anchorBean; }
    public void setAnchorBean(AnchorBean bean) { _anchorBean = bean; }

    /**
     * indicates if the generated code should be nested inside the controller.
     */
    private boolean _controllerNested = false;

    public boolean isControllerNested()
    {
        return _controllerNested;
    }

    public void setControllerNested(boolean controllerNested)
    {
        this._controllerNested = controllerNested;
    }

    /**
     * Page input properties
     */
    private String _pageInputs = ""; //$NON-NLS-1$

    /**
     * Starts as the empty string rather than null, so callers can append to it or compare it
     * without a null check, unless setPageInputs is given null.
     */
    public String getPageInputs()
    {
        return _pageInputs;
    }

    public void setPageInputs(String pageInputs)
    {
        this._pageInputs = pageInputs;
    }
}
