/*
 * Data display bean for non-Faces pages, requiring the NetUI data and HTML taglibs instead of the
 * JSF ones.
 */
package com.bea.workshop.netui.core.page.beans.netui;

import com.bea.workshop.netui.core.page.beans.DataDisplayBean;

public class NetuiDataDisplayBean extends DataDisplayBean
{
   public NetuiDataDisplayBean()
   {
      _faces = false;
      _requiresNetuiDataTaglib = true;
      _requiresNetuiHtmlTaglib = true;
   }
}
