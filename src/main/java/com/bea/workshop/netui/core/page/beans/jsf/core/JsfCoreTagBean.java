/*
 * Base for tags from the JSF core taglib: it flags that taglib as required and renders with the
 * JSF core prefix.
 */
package com.bea.workshop.netui.core.page.beans.jsf.core;

import com.bea.workshop.netui.core.page.beans.jsf.JsfTagBean;

public abstract class JsfCoreTagBean extends JsfTagBean
{
   public JsfCoreTagBean ()
   {
      _requiresJsfCoreTaglib = true;
   }

   public String getPrefix ()
   {
      return getJsfCorePrefix();
   }
}
