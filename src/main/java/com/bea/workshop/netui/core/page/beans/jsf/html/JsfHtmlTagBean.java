/*
 * Base for tags from the JSF HTML taglib: it flags that taglib as required and renders with the
 * JSF HTML prefix.
 */
package com.bea.workshop.netui.core.page.beans.jsf.html;

import com.bea.workshop.netui.core.page.beans.jsf.JsfTagBean;

public abstract class JsfHtmlTagBean extends JsfTagBean
{
   public JsfHtmlTagBean()
   {
      _requiresJsfHtmlTaglib = true;
   }

   public String getPrefix ()
   {
      return getJsfHtmlPrefix();
   }
}
