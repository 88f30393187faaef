package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.IModelObject;

import java.util.List;

public interface IRaisedActionContainer extends IModelObject<IPageModel>
{
    /**
     * A raised action is found by action name and output form bean together.
     */
    IRaisedAction getRaisedAction(final String actionName, final String outputForm);
    List<IRaisedAction> getRaisedActions();
    void requestAddRaisedAction(final String actionName, final String formBeanName);
}
