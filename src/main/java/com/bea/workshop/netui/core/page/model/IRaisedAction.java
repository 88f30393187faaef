/*
 * Describes an action raised from a container such as a page or command handler. It has a name, an
 * output form bean, a tag id and a source marker, and only the name has a request setter here.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.IModelObject;

import org.eclipse.core.resources.IMarker;

public interface IRaisedAction extends IModelObject<IPageModel>
{
    public String PROP_Name = RaisedAction.class.getName() + ".Name";
    public String PROP_FormBean = RaisedAction.class.getName() + ".FormBean";
    public String PROP_TagId = RaisedAction.class.getName() + ".TagId";
    void requestSetName(final String name);
    IRaisedActionContainer getContainer();
    String getName();
    String getOutputFormBean();
    String getTagId();
    IMarker getSourceMarker();
}
