/*
 * Holds a data grid's header cells and passes each prefix it receives down to every cell, so
 * headers render with the grid's taglib prefixes.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

import com.bea.workshop.netui.core.page.beans.data.NetuiDataTagBean;

import java.util.List;

public class GridHeaderTagBean extends NetuiDataTagBean {
    /**
     * Package-private, unlike the other fields here; when it is null, the prefix setters do
     * nothing beyond the super call.
     */
    List<GridHeaderCellTagBean> _headerCells;
    
    public List<GridHeaderCellTagBean> getHeaderCells() { return _headerCells; }
    public void setHeaderCells( List<GridHeaderCellTagBean> cells ) {  _headerCells = cells; }
    
    public void setNetuiDataPrefix( String netuiDataPrefix ) { 
        super.setNetuiDataPrefix(netuiDataPrefix);
        if( _headerCells != null ) {
            for( GridHeaderCellTagBean b : _headerCells )
                b.setNetuiDataPrefix(netuiDataPrefix);
        }
    }

    public void setNetuiHtmlPrefix( String netuiHtmlPrefix ) { 
        super.setNetuiHtmlPrefix(netuiHtmlPrefix);
        if( _headerCells != null ) {
            for( GridHeaderCellTagBean b : _headerCells )
                b.setNetuiHtmlPrefix(netuiHtmlPrefix);
        }
    }
}
