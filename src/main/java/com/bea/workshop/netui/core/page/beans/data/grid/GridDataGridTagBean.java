/*
 * Top of the data-grid bean tree: holds the grid's name, data source expression, row coloring and
 * style prefix, and owns the pager, caption, header, rows and footer beans. Unlike the data-only
 * beans it also requires the netui-html taglib. Its prefix setters cascade each prefix to every
 * attached child, and the header and rows beans pass it on to their cells, so one call on this
 * bean sets the whole tree once all children are attached.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

import com.bea.workshop.netui.core.page.beans.PatternBean;

/**
 * Basic object representation of the grid-data-grid tag.  
 * 
 */
public class GridDataGridTagBean extends PatternBean {

    /**
     * Name and data source start as empty strings rather than null, so their getters return ""
     * before being set.
     */
    private String _name = "";
    private String _dataSourceText = "";
    private boolean _alternateRowColors;
    private String _styleClassPrefix;
    /**
     * Each child bean is optional; the prefix setters below check every one for null before
     * passing a prefix on.
     */
    private GridConfigurePagerTagBean _configurePagerBean;
    private GridCaptionTagBean _captionBean;
    private GridHeaderTagBean _headerBean;
    private GridRowsTagBean _rowsBean;
    private GridFooterTagBean _footerBean;
    
    /**
     * Extends PatternBean rather than NetuiDataTagBean, so it sets the taglib flags itself, adding
     * the html taglib the data beans do not need.
     */
    public GridDataGridTagBean() {
        _faces = false;
        _requiresNetuiDataTaglib = true;
        _requiresNetuiHtmlTaglib = true;
    }
    
    public String  getName(){ 
        return _name;
    }
    
    public void setName(String name){
        this._name = name;
    }

    public void setDataSourceText(String  dataSourceText) { 
        this._dataSourceText = dataSourceText;
    }

    public String getDataSourceText() {
        return _dataSourceText;
    }

    public boolean isAlternateRowColors() {
        return _alternateRowColors;
    }

    public void setAlternateRowColors(boolean alternateRowColors) {
        this._alternateRowColors = alternateRowColors;
    }

    public String getStyleClassPrefix() {
        return _styleClassPrefix;
    }

    public void setStyleClassPrefix(String styleClassPrefix) {
        this._styleClassPrefix = styleClassPrefix;
    }

    public GridConfigurePagerTagBean getConfigurePagerBean() { return _configurePagerBean; }
    public void setConfigurePagerBean( GridConfigurePagerTagBean pagerBean ) { _configurePagerBean = pagerBean; }

    public GridCaptionTagBean getCaptionBean() { return _captionBean; }
    public void setCaptionBean( GridCaptionTagBean bean ) { _captionBean = bean; }

    public GridHeaderTagBean getHeaderBean() { return _headerBean; }
    public void setHeaderBean( GridHeaderTagBean bean ) { _headerBean = bean; }

    public GridRowsTagBean getRowsBean() { return _rowsBean; }
    public void setRowsBean( GridRowsTagBean bean ) { _rowsBean = bean; }

    public GridFooterTagBean getFooterBean() { return _footerBean; }
    public void setFooterBean( GridFooterTagBean bean ) { _footerBean = bean; }

    /**
     * Children attached after this call do not receive the prefix; any child still null is skipped
     * without error.
     */
    public void setNetuiDataPrefix( String netuiDataPrefix ) { 
        super.setNetuiDataPrefix(netuiDataPrefix);
        
        if( _configurePagerBean != null )
            _configurePagerBean.setNetuiDataPrefix(netuiDataPrefix);
        
        if( _captionBean != null )
            _captionBean.setNetuiDataPrefix(netuiDataPrefix);
        
        if( _headerBean != null )
            _headerBean.setNetuiDataPrefix(netuiDataPrefix);
        
        if( _rowsBean != null ) 
            _rowsBean.setNetuiDataPrefix(netuiDataPrefix);
        
        if( _footerBean != null ) 
            _footerBean.setNetuiDataPrefix(netuiDataPrefix);
    }
    
    /**
     * Mirrors the data prefix cascade for the html prefix, over the same five children in the same
     * order.
     */
    public void setNetuiHtmlPrefix( String netuiHtmlPrefix ) { 
        super.setNetuiHtmlPrefix(netuiHtmlPrefix);
        
        if( _configurePagerBean != null )
            _configurePagerBean.setNetuiHtmlPrefix(netuiHtmlPrefix);
        
        if( _captionBean != null )
            _captionBean.setNetuiHtmlPrefix(netuiHtmlPrefix);
        
        if( _headerBean != null )
            _headerBean.setNetuiHtmlPrefix(netuiHtmlPrefix);
        
        if( _rowsBean != null ) 
            _rowsBean.setNetuiHtmlPrefix(netuiHtmlPrefix);
        
        if( _footerBean != null ) 
            _footerBean.setNetuiHtmlPrefix(netuiHtmlPrefix);
    }
}
