/*
 * Image cell of a data grid, adding an image source to span cells.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

public class GridImageCellTagBean extends GridSpanCellTagBean {
    private String _src;

    public String getSrc() { return _src; }
    public void setSrc( String src ) { _src = src; }
    
}
