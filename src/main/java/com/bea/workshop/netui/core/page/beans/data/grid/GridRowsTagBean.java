/*
 * Holds the cells that make up a grid row and forwards each prefix it receives to every cell in
 * the list.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

import com.bea.workshop.netui.core.page.beans.data.NetuiDataTagBean;

import java.util.List;

public class GridRowsTagBean extends NetuiDataTagBean {
    /**
     * Typed to the abstract cell base, so cells of different kinds can share one list; each
     * receives prefixes through its own overrides.
     */
    private List<GridCellTagBean> _cells;

    public List<GridCellTagBean> getCells() { return _cells; }
    public void setCells( List<GridCellTagBean> cells ) { _cells = cells; }

    public void setNetuiDataPrefix( String netuiDataPrefix ) { 
        super.setNetuiDataPrefix(netuiDataPrefix);
        if( _cells != null ) {
            for( GridCellTagBean b : _cells )
                b.setNetuiDataPrefix(netuiDataPrefix);
        }
    }

    public void setNetuiHtmlPrefix( String netuiHtmlPrefix ) { 
        super.setNetuiHtmlPrefix(netuiHtmlPrefix);
        if( _cells != null ) {
            for( GridCellTagBean b : _cells )
                b.setNetuiHtmlPrefix(netuiHtmlPrefix);
        }
    }
}
