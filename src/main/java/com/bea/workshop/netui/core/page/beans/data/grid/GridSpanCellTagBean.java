/*
 * Span cell of a data grid, holding one value string on top of shared cell fields.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

public class GridSpanCellTagBean extends GridCellTagBean {
    private String _value;
    
    public String getValue() { return _value; }
    public void setValue( String value ) { _value = value; }

}
