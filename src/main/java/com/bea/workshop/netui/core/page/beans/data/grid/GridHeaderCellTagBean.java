/*
 * Header cell of a data grid, adding header text to the shared cell fields.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

public class GridHeaderCellTagBean extends GridCellTagBean {
    private String _headerText;
    
    public String getHeaderText() { return _headerText; }
    public void setHeaderText( String text ) { _headerText = text; }
    
    
    
}
