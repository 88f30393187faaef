package com.bea.workshop.netui.core.page.beans.data.grid;

import com.bea.workshop.netui.core.page.beans.netui.NetuiHtmlTagBean;

/**
 * A parameter (name and value) of a grid cell's link; like the format tag it renders with the
 * NetUI HTML prefix, which the owning cell passes on.
 */
public class GridParameterTagBean extends NetuiHtmlTagBean {
    private String _name;
    private String _value;

    public String getName() { return _name; }
    public void setName( String name ) { _name = name; }

    public String getValue() { return _value; }
    public void setValue( String value ) { _value = value; }
}
