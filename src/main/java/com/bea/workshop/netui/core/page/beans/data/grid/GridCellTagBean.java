/*
 * Shared base for grid cell beans, holding an optional format bean, link target, action and
 * parameter list. Its prefix setters push each new prefix down to the format bean and every
 * parameter bean, so a cell and its children render with the same taglib prefixes.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

import com.bea.workshop.netui.core.page.beans.data.NetuiDataTagBean;

import java.util.List;

public abstract class GridCellTagBean extends NetuiDataTagBean {
    private GridFormatTagBean _formatBean;
    private String _href;
    private String _action;
    private List<GridParameterTagBean> _parameterBeans;

    public GridFormatTagBean getFormatBean() { return _formatBean; }
    public void setFormatBean( GridFormatTagBean formatBean ) { _formatBean = formatBean; }

    /**
     * Returns the runtime subclass's simple name, such as GridSpanCellTagBean for a span cell,
     * never this abstract class's own name.
     */
    public String getClassName() { return this.getClass().getSimpleName(); }

    public String getHref() { return _href; }
    public void setHref( String href ) { _href = href; }

    public String getAction() { return _action; }
    public void setAction( String action ) { _action = action; }

    public List<GridParameterTagBean> getParameters() { return _parameterBeans; }
    public void setParameters( List<GridParameterTagBean> beans ) { _parameterBeans = beans; }
    
    /**
     * Children attached after this call keep their old prefix, so call it once the format and
     * parameter beans are set; null children are skipped.
     */
    public void setNetuiDataPrefix( String netuiDataPrefix ) { 
        super.setNetuiDataPrefix(netuiDataPrefix);
        
        if( _formatBean != null )
            _formatBean.setNetuiDataPrefix(netuiDataPrefix);
        
        if( _parameterBeans != null ) {
            for( GridParameterTagBean b : _parameterBeans )
                b.setNetuiDataPrefix(netuiDataPrefix);
            
        }
    }
    
    /**
     * Same cascade as the data prefix, over the same children in the same order.
     */
    public void setNetuiHtmlPrefix( String netuiHtmlPrefix ) { 
        super.setNetuiHtmlPrefix(netuiHtmlPrefix);
        
        if( _formatBean != null )
            _formatBean.setNetuiHtmlPrefix(netuiHtmlPrefix);
        
        if( _parameterBeans != null ) {
            for( GridParameterTagBean b : _parameterBeans )
                b.setNetuiHtmlPrefix(netuiHtmlPrefix);
            
        }
    }
}
