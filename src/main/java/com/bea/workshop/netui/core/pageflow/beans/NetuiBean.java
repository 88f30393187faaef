/*
 * Base for the page flow beans, giving each a mutable name that lookups such as getForward and
 * getCatch match against.
 */
package com.bea.workshop.netui.core.pageflow.beans;

import com.bea.wlw.template.TemplateBeanAdapter;

public abstract class NetuiBean extends TemplateBeanAdapter
{
    private String _name;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }
}
