/*
 * Holds a data grid's footer text; the grid bean passes its taglib prefixes down to it as well.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

import com.bea.workshop.netui.core.page.beans.data.NetuiDataTagBean;

/**
 * Object representation of the netui-data footer tag.
 *
 */
public class GridFooterTagBean extends NetuiDataTagBean {
    private String _footer;

    public String getFooter() { return _footer; }
    public void setFooter( String footer ) { _footer = footer; }
}
