/*
 * Tag bean that keeps the tag prefixes for the NetUI HTML, data and template libraries and for the
 * JSF core and HTML libraries, each with a default value. It also holds flags that tell whether
 * each tag library is needed. The flags have getters only and are protected, so subclasses set
 * them. The parent's single generic prefix is blocked, so only these per-library prefixes are
 * used.
 */
package com.bea.workshop.netui.core.page.beans;

import com.bea.workshop.web.jsp.core.beans.GenericTagBean;

public class GenericNetuiTagBean extends GenericTagBean {

    /** prefixed property getters and setters */

    /**
     * getAccessibilityId returns null; subclasses that have an
     * accessibility id override it.
     */
    protected boolean _faces;
    public String getAccessibilityId() { return null; }

    /**
     * _faces is false until setFaces is called.
     */
    public boolean isFaces() { return _faces; }
    public void setFaces(boolean faces) { this._faces = faces; }

    /**
     * Each prefix field starts with a default and can be replaced through its setter; the setters
     * store any value, including null or an empty string, without checking it.
     */
    protected String _netuiHtmlPrefix = "netui";
    public String getNetuiHtmlPrefix() { return _netuiHtmlPrefix; }
    public void setNetuiHtmlPrefix(String netuiHtmlPrefix) { this._netuiHtmlPrefix = netuiHtmlPrefix; }

    protected String _netuiDataPrefix = "netui-data";
    public String getNetuiDataPrefix() { return _netuiDataPrefix; }
    public void setNetuiDataPrefix(String netuiDataPrefix) { this._netuiDataPrefix = netuiDataPrefix; }

    protected String _netuiTemplatePrefix = "netui-template";
    public String getNetuiTemplatePrefix() { return _netuiTemplatePrefix; }
    public void setNetuiTemplatePrefix(String netuiTemplatePrefix) {
        this._netuiTemplatePrefix = netuiTemplatePrefix;
    }

    protected String _jsfCorePrefix = "f";
    public String getJsfCorePrefix() { return _jsfCorePrefix; }
    public void setJsfCorePrefix(String jsfCorePrefix) { this._jsfCorePrefix = jsfCorePrefix; }

    protected String _jsfHtmlPrefix = "h";
    public String getJsfHtmlPrefix() { return _jsfHtmlPrefix; }
    public void setJsfHtmlPrefix(String jsfHtmlPrefix) { this._jsfHtmlPrefix = jsfHtmlPrefix; }

    /** these properties are used for the generation algorithm */

    /// NetUI HTML taglib required
    protected boolean _requiresNetuiHtmlTaglib;
    /**
     * Every requires flag starts false and has no setter here, so only subclass code can turn it
     * on.
     */
    public boolean getRequiresNetuiHtmlTaglib() { return _requiresNetuiHtmlTaglib; }

    /// NetUI Data taglib required
    protected boolean _requiresNetuiDataTaglib;
    public boolean getRequiresNetuiDataTaglib() { return _requiresNetuiDataTaglib; }

    /// NetUI Template taglib required
    protected boolean _requiresNetuiTemplateTaglib;
    public boolean getRequiresNetuiTemplateTaglib() { return _requiresNetuiTemplateTaglib; }

    /// JSF Core taglib required
    protected boolean _requiresJsfCoreTaglib;
    public boolean getRequiresJsfCoreTaglib() { return _requiresJsfCoreTaglib; }

	/// JSF HTML taglib required
    protected boolean _requiresJsfHtmlTaglib;
    public boolean getRequiresJsfHtmlTaglib() { return _requiresJsfHtmlTaglib; }
    
    /**
     * Throws on every call, so prefixes on this type must be set through the per-library setters
     * above; any caller that uses the parent's setPrefix on this type fails at run time.
     */
    public void setPrefix(String prefix) {
        throw new UnsupportedOperationException("should not set generic prefix on this subtype");
    }
}
