/*
 * Abstract base for netui-data tag beans: marks them non-Faces, needing the netui-data taglib,
 * with the data prefix as their prefix.
 */
package com.bea.workshop.netui.core.page.beans.data;

import com.bea.workshop.netui.core.page.beans.GenericNetuiTagBean;

public abstract class NetuiDataTagBean extends GenericNetuiTagBean {
    public NetuiDataTagBean() {
        _faces = false;
        _requiresNetuiDataTaglib = true;
    }
    public String getPrefix() { return this.getNetuiDataPrefix(); }
}
