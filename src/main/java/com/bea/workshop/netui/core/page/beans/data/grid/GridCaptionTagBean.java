/*
 * Holds a data grid's caption text; the grid bean passes its taglib prefixes down to it.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

import com.bea.workshop.netui.core.page.beans.data.NetuiDataTagBean;

/**
 * Object representation of the netui-data caption tag.
 *
 */
public class GridCaptionTagBean extends NetuiDataTagBean {
    private String _caption;

    public String getCaption() { return _caption; }
    public void setCaption(String caption) { _caption = caption; }
}
