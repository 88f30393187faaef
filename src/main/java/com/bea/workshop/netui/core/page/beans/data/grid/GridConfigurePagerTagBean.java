/*
 * Holds pager settings for a data grid: format, page size and the action the pager calls.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

import com.bea.workshop.netui.core.page.beans.data.NetuiDataTagBean;

public class GridConfigurePagerTagBean extends NetuiDataTagBean {

    /**
     * Allowed values for the pager format; the setter stores any string and does not check it
     * against these.
     */
    public static final String PAGER_FORMAT_PREVIOUS_NEXT = "prevNext";
    public static final String PAGER_FORMAT_FIRST_PREVIOUS_NEXT_LAST = "firstPrevNextLast";
    
    private String _pagerFormat;
    /**
     * Stays zero until set.
     */
    private int _pageSize;
    private String _pagerAction;
    
    public String getPagerFormat() { return _pagerFormat; }
    public void setPagerFormat( String pagerFormat ) { _pagerFormat = pagerFormat; }
    
    public int getPageSize() { return _pageSize; }
    public void setPageSize( int size ) { _pageSize = size; }
    
    public String getPageAction() { return _pagerAction; }
    public void setPageAction( String pagerAction ) { _pagerAction = pagerAction; }
}
