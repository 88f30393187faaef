/*
 * Pairs getters for an input's name, type and required flag with request setters and removal. The
 * required flag is set through requestSetNullable, and its property key ends in Nullable.
 */
package com.bea.workshop.netui.core.page.model;

import com.bea.workshop.common.model.IModelObject;

/**
 * Page element to store the page input definition
 */
public interface IPageInput extends IModelObject<IPageModel>
{
    final String PROP_Name=PageInput.class.getName()+".Name";
    final String PROP_Type=PageInput.class.getName()+".Type";
    final String PROP_Required=PageInput.class.getName()+".Nullable";
    void requestSetName(final String name);
    void requestSetType(final String type);
    void requestSetNullable(final boolean nullable);
    void requestRemove();
    String getName();
    String getType();
    boolean isRequired();
}
