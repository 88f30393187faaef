package com.bea.workshop.netui.core.page.beans.netui;

import com.bea.workshop.netui.core.page.beans.GenericNetuiTagBean;

/**
 *    The parent bean class for all NetUI HTML tag beans.
 */
public abstract class NetuiHtmlTagBean extends GenericNetuiTagBean
{
   public NetuiHtmlTagBean()
   {
      _faces = false;
      _requiresNetuiHtmlTaglib = true;
   }

   /**
    * Every NetUI HTML tag renders with the NetUI HTML prefix.
    */
   public String getPrefix ()
   {
      return getNetuiHtmlPrefix();
   }
}
