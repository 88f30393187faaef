/*
 * Describes how a grid cell formats its value: which formatter tag to use, plus its pattern and
 * type. Unlike the other grid beans, it extends NetuiHtmlTagBean.
 */
package com.bea.workshop.netui.core.page.beans.data.grid;

import com.bea.workshop.netui.core.page.beans.netui.NetuiHtmlTagBean;

public class GridFormatTagBean extends NetuiHtmlTagBean {
    /**
     * Known formatter tag names; setFormatTagName stores any string without checking it against
     * these.
     */
    public static final String DATE_FORMATTER_TAG = "formatDate";
    public static final String NUMBER_FORMATTER_TAG = "formatNumber";
    public static final String STRING_FORMATTER_TAG = "formatString";
    private String _formatTagName;
    
    private String _pattern;
    private String _type;
    
    public String getPattern() { return _pattern; }
    public void setPattern( String pattern ) { _pattern = pattern; }
    
    public String getFormatTagName() { return _formatTagName; }
    public void setFormatTagName( String tagName ) { _formatTagName = tagName; }
    
    public String getFormatType() { return _type; }
    public void setFormatType( String type ) { _type = type; } 
}
