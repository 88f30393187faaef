/*
 * Reports whether the page is a Faces or JSP page and holds raised actions. It also lists page
 * inputs, which can be looked up by name or added with a type and a required flag.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.IModelObject;

import java.util.List;

/**
 * Page specific model from a page file.
 */
public interface IPage extends IModelObject<IPageModel>, IRaisedActionContainer
{
    final String PROP_Faces = PageModel.class.getName()+".Faces";
    final String PROP_Jsp = PageModel.class.getName()+".Jsp";
    final String PROP_File= PageModel.class.getName()+".File";
    public boolean isFaces();
    public boolean isJsp();
    List<IPageInput> getPageInputs();
    IPageInput getPageInput(final String name);
    void requestAddPageInput(final String name, final String typeName, final boolean required);
}
