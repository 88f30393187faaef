/*
 * Template cell of a data grid, holding template text in place of a plain value.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

public class GridTemplateCellTagBean extends GridCellTagBean {
    private String _template;
    
    public String getTemplateText() { return _template; }
    public void setTemplateText( String template ) { _template = template; }
    
}
